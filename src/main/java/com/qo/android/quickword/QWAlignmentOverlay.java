package com.qo.android.quickword;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.AlignmentMode;

/**
 * The layer of {@link QWAlignmentView} that marks which alignment view is chosen, drawn with
 * rounded corners of the given radius in the style of the current {@link AlignmentMode}.
 */
public class QWAlignmentOverlay extends View {

    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF markBounds = new RectF();
    private View selectedView;
    private float cornerRadius;
    private int alignment;
    private AlignmentMode alignmentMode = AlignmentMode.HIGHLIGHT;

    public QWAlignmentOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setColor(Color.argb(96, 51, 153, 255));
        markPaint.setStyle(Paint.Style.FILL);
    }

    /** Remembers the alignment code shown; the mark is drawn on the next pass. */
    public final void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public final int getAlignment() {
        return alignment;
    }

    /** Marks the given view as the chosen alignment, with corners of the given radius. */
    public final void selectView(View view, float radius) {
        selectedView = view;
        cornerRadius = radius;
        invalidate();
    }

    public final void setAlignmentMode(AlignmentMode mode) {
        alignmentMode = mode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selectedView == null) {
            return;
        }
        float left = selectedView.getLeft() - getLeft();
        float right = selectedView.getRight() - getLeft();
        if (alignmentMode == AlignmentMode.UNDERLINE) {
            markBounds.set(left, getHeight() - cornerRadius / 2f, right, getHeight());
        } else {
            markBounds.set(left, 0, right, getHeight());
        }
        canvas.drawRoundRect(markBounds, cornerRadius, cornerRadius, markPaint);
    }
}
