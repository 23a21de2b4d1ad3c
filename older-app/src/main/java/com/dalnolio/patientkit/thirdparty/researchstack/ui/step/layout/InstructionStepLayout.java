/*
 * Shows an instruction step in the shared instruction layout: texts are set and hidden when empty,
 * an optional static image and an optional frame animation are looked up by resource name, and the
 * bar gets a single forward button. The forward button saves no result; back presses are left to
 * the task.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.InstructionStep;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.callbacks.StepCallbacks;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.views.FixedSubmitBarLayout;

/**
 * Shows an instruction step (image, title, text, more detail) with a button to go on.
 */
public class InstructionStepLayout extends FixedSubmitBarLayout implements StepLayout
{
    protected StepCallbacks callbacks;
    protected InstructionStep step;

    public InstructionStepLayout(Context context)
    {
        super(context);
    }

    public InstructionStepLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public int getContentResourceId()
    {
        return R.layout.mpk_rsb_step_layout_instruction;
    }

    @Override
    public void initialize(Step step, StepResult result)
    {
        // Throws ClassCastException for any other step type; the field is used when images and
        // button text are read.
        this.step = (InstructionStep) step;

        // Title and text come from the base Step, and more detail from the InstructionStep.
        setText(R.id.mpk_rsb_instruction_title, step.getTitle());
        setText(R.id.mpk_rsb_instruction_text, step.getText());
        setText(R.id.mpk_rsb_instruction_more_detail, this.step.getMoreDetailText());

        ImageView image = findViewById(R.id.mpk_rsb_instruction_image);
        if (this.step.getImage() != null)
        {
            // Resolves the image name as a drawable in the app's own package at runtime; 0 means
            // no such resource, so the image view keeps its layout default.
            int id = getResources().getIdentifier(this.step.getImage(), "drawable", getContext().getPackageName());
            if (id != 0)
            {
                image.setImageResource(id);
                image.setVisibility(View.VISIBLE);
            }
        }
        // When both are set, the animator list is applied second and replaces the static image.
        if (this.step.getImageAnimatorList() != null)
        {
            int id = getResources().getIdentifier(this.step.getImageAnimatorList(), "drawable", getContext().getPackageName());
            if (id != 0)
            {
                image.setImageResource(id);
                image.setVisibility(View.VISIBLE);
                // Only an AnimationDrawable has frames to play; any other drawable is shown still.
                if (this.step.isImageAnimatorListAnimated() && image.getDrawable() instanceof AnimationDrawable)
                {
                    startAnimation(image, (AnimationDrawable) image.getDrawable(), this.step.getAnimationRepeatDuration());
                }
            }
        }

        if (this.step.getNextButtonString() != null)
        {
            submitBar.setPositiveTitle(this.step.getNextButtonString());
        }
        // ACTION_NEXT with a null result, since an instruction has no answer.
        submitBar.setPositiveAction(v -> callbacks.onSaveStep(StepCallbacks.ACTION_NEXT, step, null));
        submitBar.getNegativeActionView().setVisibility(View.GONE);
    }

    /** Starts the animation, and starts it over every repeatDuration ms while the view is attached. */
    private void startAnimation(ImageView image, AnimationDrawable animation, int repeatDuration)
    {
        // Stopping first makes start replay from the first frame; start alone does not restart an
        // animation that is already running.
        animation.stop();
        animation.start();
        // A duration of 0 or less plays the animation only once.
        if (repeatDuration > 0)
        {
            image.postDelayed(() -> {
                // The loop ends once the view is detached; with 3000 it restarts every 3 seconds
                // until then.
                if (image.isAttachedToWindow())
                {
                    startAnimation(image, animation, repeatDuration);
                }
            }, repeatDuration);
        }
    }

    private void setText(int id, String text)
    {
        TextView view = findViewById(id);
        view.setText(text);
        // Null or empty text hides the view so no blank line remains.
        view.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public View getLayout()
    {
        return this;
    }

    @Override
    public boolean isBackEventConsumed()
    {
        // Not consumed, so the task handles the back press.
        return false;
    }

    @Override
    public void setCallbacks(StepCallbacks callbacks)
    {
        this.callbacks = callbacks;
    }
}
