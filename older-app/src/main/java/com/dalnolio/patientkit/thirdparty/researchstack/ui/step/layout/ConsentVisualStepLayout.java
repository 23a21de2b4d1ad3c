/*
 * Fills the shared instruction layout with the step title, an HTML body and an optional
 * confirmation detail, and hides any field that is empty. The only button goes forward and saves
 * no result.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.ConsentVisualStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.task.ConsentDocumentStep;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.callbacks.StepCallbacks;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.views.FixedSubmitBarLayout;

/**
 * Shows a consent section's summary (ConsentVisualStep) or the whole consent document to review
 * (ConsentDocumentStep), with a button to go on.
 */
public class ConsentVisualStepLayout extends FixedSubmitBarLayout implements StepLayout
{
    private StepCallbacks callbacks;

    public ConsentVisualStepLayout(Context context)
    {
        super(context);
    }

    @Override
    public int getContentResourceId()
    {
        return R.layout.mpk_rsb_step_layout_instruction;
    }

    @Override
    public void initialize(Step step, StepResult result)
    {
        // Both stay null for other step types, so only the title is shown.
        String html = null;
        String detail = null;
        if (step instanceof ConsentVisualStep)
        {
            ConsentVisualStep visualStep = (ConsentVisualStep) step;
            // A visual step without a section shows no body text.
            html = visualStep.getSection() != null ? visualStep.getSection().getSummary() : null;
            if (visualStep.getNextButtonString() != null)
            {
                submitBar.setPositiveTitle(visualStep.getNextButtonString());
            }
        }
        else if (step instanceof ConsentDocumentStep)
        {
            html = ((ConsentDocumentStep) step).getConsentHTML();
            detail = ((ConsentDocumentStep) step).getConfirmMessage();
        }
        show(R.id.mpk_rsb_instruction_title, step.getTitle());
        // Html.fromHtml turns the markup into styled text; null passes through so show hides the
        // view.
        show(R.id.mpk_rsb_instruction_text, html == null ? null : Html.fromHtml(html));
        show(R.id.mpk_rsb_instruction_more_detail, detail);
        // The back button on the bar is hidden, so this screen only moves forward.
        submitBar.getNegativeActionView().setVisibility(View.GONE);
        // The result is null because reading this screen records no answer.
        submitBar.setPositiveAction(v -> callbacks.onSaveStep(StepCallbacks.ACTION_NEXT, step, null));
    }

    private void show(int id, CharSequence text)
    {
        TextView view = findViewById(id);
        view.setText(text);
        // Hides the view when it has no text, so empty fields leave no gap.
        view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public View getLayout()
    {
        return this;
    }

    @Override
    public void setCallbacks(StepCallbacks callbacks)
    {
        this.callbacks = callbacks;
    }
}
