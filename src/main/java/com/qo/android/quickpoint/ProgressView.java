/*
 * Draws an animated progress indicator that fills the view inside its padding. Both constructors
 * call setup, which configures the drawable once, and each onDraw sizes, paints and then advances
 * it.
 */
package com.qo.android.quickpoint;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ProgressDrawable;
import unnamed.ProgressDrawableBuilder;

public class ProgressView extends View
{
    
    /**
     * Built in setup; onDraw relies on it being set before the first draw.
     */
    private ProgressDrawable progressDrawable;

    public ProgressView(Context context, AttributeSet attrset)
    {
        super(context, attrset);
        setup();
    }

    public ProgressView(Context context, AttributeSet attrset, int defStyle)
    {
        super(context, attrset, defStyle);
        setup();
    }

    private void setup()
    {
        ProgressDrawableBuilder progressdrawbuilder = new ProgressDrawableBuilder(this);
        final int cycleLength = 900;
        // Sets the cycle length to 900 divided by the drawable's current cycle length, read before
        // the change.
        ProgressDrawable.setCycleLength(progressdrawbuilder.drawable, cycleLength / ProgressDrawable.getCycleLength(progressdrawbuilder.drawable));
        // Color 0 makes the background fully transparent, and -1 is opaque white for the
        // foreground.
        ProgressDrawable.paintBackground(progressdrawbuilder.drawable).setColor(0);
        ProgressDrawable.paintForeground(progressdrawbuilder.drawable).setColor(-1);
        ProgressDrawable.build(progressdrawbuilder.drawable);
        ProgressDrawable.init(progressdrawbuilder.drawable);
        progressDrawable = progressdrawbuilder.drawable;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        int paddingBottom = getPaddingBottom();
        int paddingRight = getPaddingRight();
        progressDrawable.setBounds(paddingLeft, paddingTop, getWidth() - paddingRight, getHeight() - paddingBottom);
        progressDrawable.draw(canvas);
        // Each draw advances the animation by one step, so it moves only as often as the view is
        // redrawn.
        progressDrawable.advance();
    }
}
