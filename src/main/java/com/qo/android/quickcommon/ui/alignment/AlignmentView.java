package com.qo.android.quickcommon.ui.alignment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.AlignmentChangeListener;

/**
 * A 3 x 3 grid for choosing a text alignment by touching or dragging to a cell. Codes run down
 * the columns: 1-3 left (top, centre, bottom), 4-6 centre, 7-9 right. Justified alignments (codes
 * 10 top, 13 centre, 12 bottom) are shown on their row without a column.
 */
public class AlignmentView extends View {

    private final Paint linePaint = new Paint();
    private final Paint selectionPaint = new Paint();
    private int alignment = 1;
    private AlignmentChangeListener alignmentChangeListener;

    public AlignmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.GRAY);
        linePaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setColor(Color.argb(96, 51, 153, 255));
        selectionPaint.setStyle(Paint.Style.FILL);
    }

    public void setAlignmentChangeListener(AlignmentChangeListener listener) {
        this.alignmentChangeListener = listener;
    }

    public int getAlignment() {
        return alignment;
    }

    /** Shows the alignment; the listener is not told. */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
        invalidate();
    }

    /** Whether the alignment shown is a justified one. */
    public boolean isJustified() {
        return alignment >= 10;
    }

    /**
     * Switches the shown alignment between its justified form and the left-aligned one of the
     * same row (top when none is shown); the listener is not told.
     */
    public void setJustified(boolean justified) {
        int row = Math.max(0, getRow());
        setAlignment(justified ? (row == 0 ? 10 : row == 1 ? 13 : 12) : row + 1);
    }

    /** The row (0 top, 1 centre, 2 bottom) of the alignment, or -1 for none. */
    protected final int getRow() {
        if (alignment >= 1 && alignment <= 9) {
            return (alignment - 1) % 3;
        }
        switch (alignment) {
            case 10:
                return 0;
            case 13:
                return 1;
            case 12:
                return 2;
            default:
                return -1;
        }
    }

    /** The column (0 left, 1 centre, 2 right) of the alignment, or -1 for justified or none. */
    protected final int getColumn() {
        return alignment >= 1 && alignment <= 9 ? (alignment - 1) / 3 : -1;
    }

    /** Tells the listener of a new alignment chosen by the user. */
    protected void onAlignmentPicked(int code) {
        if (alignmentChangeListener != null) {
            alignmentChangeListener.onAlignmentChanged(code);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = getWidth() / 3f;
        float ch = getHeight() / 3f;
        int row = getRow();
        int column = getColumn();
        if (row >= 0) {
            float left = column >= 0 ? column * cw : 0;
            float right = column >= 0 ? left + cw : getWidth();
            canvas.drawRect(left, row * ch, right, (row + 1) * ch, selectionPaint);
        }
        for (int i = 0; i <= 3; i++) {
            canvas.drawLine(i * cw, 0, i * cw, getHeight(), linePaint);
            canvas.drawLine(0, i * ch, getWidth(), i * ch, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        int column = Math.max(0, Math.min(2, (int) (event.getX() * 3 / getWidth())));
        int row = Math.max(0, Math.min(2, (int) (event.getY() * 3 / getHeight())));
        int code = column * 3 + row + 1;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setAlignment(code);
                return true;
            case MotionEvent.ACTION_UP:
                setAlignment(code);
                onAlignmentPicked(code);
                return true;
            default:
                return true;
        }
    }
}
