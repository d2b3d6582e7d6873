package com.qo.android.quickcommon.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * An image button that shows a colour (such as the fill or highlight colour) as a bar along its
 * bottom edge. A transparent colour shows no bar.
 */
public class ColorButton extends ImageButton {

    private final Paint paint = new Paint();
    private int color = Color.TRANSPARENT;

    public ColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CheckableImageButton.drawWord(this, canvas);
        if (Color.alpha(color) == 0) {
            return;
        }
        int barHeight = Math.max(2, getHeight() / 8);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        paint.setColor(isEnabled() ? color : Color.GRAY);
        canvas.drawRect(left, bottom - barHeight, right, bottom, paint);
    }
}
