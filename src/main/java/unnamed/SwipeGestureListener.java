/*
 * Pinch listener for QWAlignMultitouchView. It records the span when a gesture begins and compares
 * it with the span at the end, calling onSpanIncreased or onSpanDecreased on the view when the
 * change goes beyond the threshold.
 */
package unnamed;

import com.qo.android.quickword.QWAlignMultitouchView;

public final class SwipeGestureListener implements ScaleGestureListener {
    private QWAlignMultitouchView view;
    private float startSpan;
    private float threshold;

    public SwipeGestureListener(QWAlignMultitouchView view) {
        this.view = view;
        this.threshold = 1.0f;
    }

    @Override
    public final boolean onScaleBegin(SpanScaleDetector detector) {
        this.startSpan = detector.currentSpan;
        return true;
    }

    @Override
    public final boolean onScale(SpanScaleDetector detector) {
        return true;
    }

    @Override
    public final void onScaleEnd(SpanScaleDetector detector) {
        float span = detector.currentSpan;
        // With the threshold of 1.0, going from 200 to 200.5 does nothing, while 200 to 250 counts
        // as an increase.
        if (span - this.startSpan > this.threshold) {
            QWAlignMultitouchView.onSpanIncreased(this.view);
        } else if (span - this.startSpan < -this.threshold) {
            QWAlignMultitouchView.onSpanDecreased(this.view);
        }
    }
}
