/*
 * Draws one swatch cell in three layers: frame, inset fill and mask, each stretched to the view's
 * current size on every draw. setColor repaints the cell, and the frame's state follows the view's
 * state.
 */
package com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * One cell of a colour swatch grid: the cell frame, the colour inside it and a mask on top. The
 * frame follows the cell's state, so a selected cell looks selected. A transparent colour shows
 * an empty ("no colour") cell.
 */
public class SwatchColorViewItem extends View {

    private final Drawable cell;
    private final Drawable mask;
    private final Paint paint = new Paint();
    private int color;

    public SwatchColorViewItem(Context context, int color, int cellDrawableId, int maskDrawableId) {
        super(context);
        this.color = color;
        // A drawable id of 0 means no frame or no mask; that layer is then skipped when drawing.
        this.cell = cellDrawableId != 0 ? context.getResources().getDrawable(cellDrawableId) : null;
        this.mask = maskDrawableId != 0 ? context.getResources().getDrawable(maskDrawableId) : null;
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
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is the frame's intrinsic size when positive, else 36 dp (72 px at density 2.0),
        // and resolveSize fits it to the parent's spec.
        int fallback = (int) (36 * getResources().getDisplayMetrics().density);
        int width = cell != null && cell.getIntrinsicWidth() > 0 ? cell.getIntrinsicWidth() : fallback;
        int height = cell != null && cell.getIntrinsicHeight() > 0 ? cell.getIntrinsicHeight() : fallback;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Only a stateful frame takes the view's state; invalidate redraws it so a selection shows
        // at once.
        if (cell != null && cell.isStateful()) {
            cell.setState(getDrawableState());
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (cell != null) {
            cell.setBounds(0, 0, w, h);
            cell.draw(canvas);
        }
        // Any colour with zero alpha, not only Color.TRANSPARENT, leaves the frame empty.
        if (Color.alpha(color) != 0) {
            // The inset is an eighth of the shorter side, at least 2 px: a 72×72 cell gets 9, so
            // the fill spans 9 to 63.
            int inset = Math.max(2, Math.min(w, h) / 8);
            paint.setColor(color);
            canvas.drawRect(inset, inset, w - inset, h - inset, paint);
        }
        if (mask != null) {
            mask.setBounds(0, 0, w, h);
            mask.draw(canvas);
        }
    }
}
