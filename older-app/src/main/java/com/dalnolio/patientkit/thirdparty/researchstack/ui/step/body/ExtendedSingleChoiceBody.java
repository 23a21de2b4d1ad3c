/*
 * Extends the single-choice question body by placing a consent-link label above the default answer
 * views when the step implements ExtendedStep. The label's text comes from an HTML string
 * resource, and its link spans are restyled. A click on any link opens ViewWebDocumentActivity
 * with the step's title and its extension string.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.ui.step.body;

import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.style.Skin;
import com.dalnolio.patientkit.thirdparty.researchstack.result.StepResult;
import com.dalnolio.patientkit.thirdparty.researchstack.step.Step;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.ViewWebDocumentActivity;
import com.dalnolio.patientkit.thirdparty.researchstack.ui.step.layout.TextViewLinkHandler;

public class ExtendedSingleChoiceBody extends SingleChoiceQuestionBody {

    public ExtendedSingleChoiceBody(Step step, StepResult result) {
        super(step, result);
    }

    @Override
    protected View initViewDefault(LayoutInflater inflater, ViewGroup parent) {
        // The parent's root is cast to ViewGroup so the label can be inserted into it.
        ViewGroup v = (ViewGroup) super.initViewDefault(inflater, parent);

        if (step == null || step instanceof ExtendedStep) {
            final TextView label = new TextView(v.getContext());
            // This local shadows the step field, so the title below is read through
            // ExtendedSingleChoiceBody.this.step.
            final ExtendedStep step = (ExtendedStep) this.step;

            /* Format text */
            label.setText(getSpanableString(label.getContext().getResources().getString(R.string.mpk_rsb_consent_link)));
            label.setLinkTextColor(Skin.getInstance().color("defaultPrimaryColorKey"));
            label.setMovementMethod(new TextViewLinkHandler() {
                @Override
                public void onLinkClick(String url) {
                    Intent intent = ViewWebDocumentActivity.newIntentForContent(label.getContext(),
                            ExtendedSingleChoiceBody.this.step.getTitle(), step.getExtensionString());
                    label.getContext().startActivity(intent);
                }
            });

            // Index 0 puts the label before the parent's views.
            v.addView(label, 0);
        }

        return v;
    }

    private Spannable getSpanableString(String text) {
        // The cast relies on Html.fromHtml returning a Spannable instance.
        Spannable spannable = (Spannable) Html.fromHtml(text);
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);

        for (URLSpan span : spans) {
            // Adds a span over each URLSpan's range whose draw state turns underlining off, with
            // flags 0.
            spannable.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint tp) {
                    tp.setUnderlineText(false);
                }
            }, spannable.getSpanStart(span), spannable.getSpanEnd(span), 0);
        }

        return spannable;
    }

    public interface ExtendedStep {
        String getExtensionString();
    }
}
