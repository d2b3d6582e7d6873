package com.qo.android.quickword;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.qo.android.quickcommon.ui.alignment.AlignmentView;

import unnamed.SpanScaleDetector;
import unnamed.SwipeGestureListener;

/**
 * The Word alignment grid that also takes two-finger gestures: spreading the fingers justifies
 * the chosen row, pinching them turns it back to left alignment. One finger picks a cell as in
 * {@link AlignmentView}.
 */
public class QWAlignMultitouchView extends AlignmentView {

    private final SpanScaleDetector spanDetector;

    public QWAlignMultitouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spanDetector = new SpanScaleDetector(context, new SwipeGestureListener(this));
    }

    /** Fingers spread apart: the alignment becomes justified and the listener is told. */
    public static void onSpanIncreased(QWAlignMultitouchView view) {
        view.changeJustification(true);
    }

    /** Fingers pinched together: the alignment leaves justified and the listener is told. */
    public static void onSpanDecreased(QWAlignMultitouchView view) {
        view.changeJustification(false);
    }

    private void changeJustification(boolean justified) {
        if (isJustified() != justified) {
            setJustified(justified);
            onAlignmentPicked(getAlignment());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() > 1 || spanDetector.inProgress) {
            return spanDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
