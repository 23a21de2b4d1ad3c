/* Stand-in for the number picker library com.travijuu.numberpicker, which no registry serves. */
package com.travijuu.numberpicker.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.travijuu.numberpicker.library.Interface.ValueChangedListener;

/** A value between a minimum and a maximum with a minus and a plus button beside it. */
public class NumberPicker extends LinearLayout {
    private int min = 1;
    private int max = 10;
    private int value = 1;
    private final TextView valueView;
    private ValueChangedListener valueChangedListener;

    public NumberPicker(Context context) {
        this(context, null);
    }

    /**
     * The library reads its own XML attributes for min, max and value, but this stub passes attrs
     * only to LinearLayout, so the picker always starts at min 1, max 10 and value 1.
     */
    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        Button decrement = new Button(context);
        decrement.setText("-");
        valueView = new TextView(context);
        valueView.setGravity(Gravity.CENTER);
        valueView.setMinEms(2);
        Button increment = new Button(context);
        increment.setText("+");
        addView(decrement);
        addView(valueView);
        addView(increment);
        decrement.setOnClickListener(v -> change(value - 1, Enums.ActionEnum.DECREMENT));
        increment.setOnClickListener(v -> change(value + 1, Enums.ActionEnum.INCREMENT));
        valueView.setText(String.valueOf(value));
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getValue() {
        return value;
    }

    /** Sets the value, kept between the minimum and the maximum, without telling the listener. */
    public void setValue(int value) {
        this.value = Math.max(min, Math.min(max, value));
        valueView.setText(String.valueOf(this.value));
    }

    public void setValueChangedListener(ValueChangedListener valueChangedListener) {
        this.valueChangedListener = valueChangedListener;
    }

    private void change(int newValue, Enums.ActionEnum action) {
        if (newValue < min || newValue > max) {
            return;
        }
        setValue(newValue);
        if (valueChangedListener != null) {
            valueChangedListener.valueChanged(value, action);
        }
    }
}
