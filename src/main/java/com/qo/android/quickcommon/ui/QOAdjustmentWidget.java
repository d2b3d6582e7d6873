package com.qo.android.quickcommon.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import unnamed.AdjustmentListener;

/**
 * A labelled value with minus and plus buttons (such as a row height): each press moves the value
 * one step within its range and tells the {@link AdjustmentListener}. A value that is not set
 * (such as the height of a mixed selection) shows empty.
 */
public class QOAdjustmentWidget extends LinearLayout {

    private final TextView label;
    private final TextView valueView;
    private final Button minus;
    private final Button plus;
    private final DecimalFormat format = new DecimalFormat("0.##");
    private double min;
    private double max = Double.MAX_VALUE;
    private double step = 1.0;
    private double value;
    private boolean valueSet;
    private AdjustmentListener listener;

    public QOAdjustmentWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        label = new TextView(context);
        minus = new Button(context);
        minus.setText("\u2212");
        valueView = new TextView(context);
        valueView.setGravity(Gravity.CENTER);
        plus = new Button(context);
        plus.setText("+");
        addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(minus);
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(plus);
        minus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adjust(-step);
            }
        });
        plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adjust(step);
            }
        });
    }

    private void adjust(double delta) {
        double next = Math.max(min, Math.min(max, (valueSet ? value : min) + delta));
        if (listener != null) {
            listener.onStartAdjust();
        }
        value = next;
        valueSet = true;
        showValue();
        if (listener != null) {
            if (delta > 0) {
                listener.onValueIncreased(next);
            } else {
                listener.onValueDecreased(next);
            }
            listener.onStopAdjust();
        }
    }

    private void showValue() {
        valueView.setText(valueSet ? format.format(value) : "");
    }

    public void setLabel(int labelId) {
        label.setText(labelId);
    }

    /** The lowest and highest value and the step of one press. */
    public void setRange(double min, double max, double step) {
        this.min = min;
        this.max = max;
        this.step = step;
    }

    public void setAdjustmentListener(AdjustmentListener listener) {
        this.listener = listener;
    }

    /** Shows the value (as set), without telling the listener. */
    public void setValue(double value) {
        this.value = value;
        this.valueSet = true;
        showValue();
    }

    public boolean isValueSet() {
        return valueSet;
    }

    public void setValueSet(boolean valueSet) {
        this.valueSet = valueSet;
        showValue();
    }

    /** Whether the buttons can change the value. */
    public void setAdjustable(boolean adjustable) {
        minus.setEnabled(adjustable);
        plus.setEnabled(adjustable);
    }
}
