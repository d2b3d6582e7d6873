/*
 * Pinch-zoom touch handler. init chooses fallback mode below SDK 5, or otherwise obtains a
 * SpanScaleDetector wired to a ZoomScaleListener. onTouchEvent feeds events to that detector. init
 * and setListener must run before any touch, since the listener reads zoomModel and touchState.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;

import com.qo.android.quickcommon.OfficeActivity;

public class aop implements TouchHandler {

	static final double scaleEpsilon = 0.001;
	private Context context;
	private MotionEvent lastEvent;

	TouchState touchState;
	float initialSpan;
	float initialScale;

	ViewHolder zoomModel;
	private SpanScaleDetector spanDetector;
	private boolean fallbackMode;

	public aop() {
	}

	/**
	 * Scale for the detector's current span relative to the span at gesture
	 * start, kept within the model's zoom bounds.
	 */
	float boundedScale(SpanScaleDetector detector) {
		// Span ratio times the starting scale, clamped to the model's bounds. For example, a start
		// span of 100, a current span of 150 and a start scale of 2 give 3. initialSpan is nonzero
		// because onScaleBegin fires only for a nonzero span.
		float scale = (detector.currentSpan / this.initialSpan)
				* this.initialScale;
		float maxZoom = this.zoomModel.getMaxZoomScale();
		float minZoom = this.zoomModel.getMinZoomScale();
		float bounded = scale > maxZoom ? maxZoom : scale;
		return bounded <= minZoom ? minZoom : bounded;
	}

	@Override
	public final MotionEvent getLastEvent() {
		return this.lastEvent;
	}

	@Override
	public final void init(Context context, ViewHolder zoomModel) {
		this.context = context;
		this.zoomModel = zoomModel;
		if (AndroidVersion.getSdkVersion() < 5) {
			this.fallbackMode = true;
		} else {
			// The context must be the activity type cast here, or the cast throws.
			this.spanDetector = ((OfficeActivity) context).createSession(
					this.context, new ZoomScaleListener(this));
		}
	}

	@Override
	public final void setListener(TouchState listener) {
		this.touchState = listener;
	}

	@Override
	public final void setEnabled(boolean enabled) {
		this.fallbackMode = (!enabled)
				&& (AndroidVersion.getSdkVersion() > 4) ? false : true;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent lastEvent) {
		if (this.fallbackMode) {
			// In fallback mode the detector is never used; it was not created when init ran below
			// SDK 5.
			return false;
		} else {
			this.lastEvent = lastEvent;
			this.spanDetector.onTouchEvent(lastEvent);
			// Reports whether a pinch is currently active.
			return this.spanDetector.inProgress;
		}
	}
}
