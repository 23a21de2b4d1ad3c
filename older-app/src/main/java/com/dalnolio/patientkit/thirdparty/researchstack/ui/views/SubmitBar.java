/*
 * A horizontal bar inflated from its own layout, holding a positive and a negative text view that
 * the constructor finds by id. The setters pass titles and click listeners straight to those
 * views, and the getters hand the views out for any other change.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnolio.patientkit.R;

/**
 * The bar under a step with its go-on (positive) and skip (negative) actions.
 */
public class SubmitBar extends LinearLayout
{
    private TextView positiveView;
    private TextView negativeView;

    public SubmitBar(Context context)
    {
        // Delegates, so the inflation and the lookups live in a single constructor.
        this(context, null);
    }

    public SubmitBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Attached to this bar, so the two views below are found among its children; every setter
        // and getter depends on these lookups.
        LayoutInflater.from(context).inflate(R.layout.mpk_rsb_submit_bar, this, true);
        positiveView = findViewById(R.id.mpk_rsb_submit_bar_positive);
        negativeView = findViewById(R.id.mpk_rsb_submit_bar_negative);
    }

    public void setPositiveTitle(String title)
    {
        positiveView.setText(title);
    }

    public void setPositiveAction(View.OnClickListener action)
    {
        positiveView.setOnClickListener(action);
    }

    public void setNegativeTitle(String title)
    {
        negativeView.setText(title);
    }

    public void setNegativeAction(View.OnClickListener action)
    {
        negativeView.setOnClickListener(action);
    }

    public TextView getPositiveActionView()
    {
        return positiveView;
    }

    public TextView getNegativeActionView()
    {
        return negativeView;
    }
}
