/*
 * Applies pinch callbacks to the owning aop's zoom model and pressed state.
 */
package unnamed;

final class ZoomScaleListener implements ScaleGestureListener {

	private aop owner;

	ZoomScaleListener(aop owner) {
		this.owner = owner;
	}

	@Override
	public final void onScaleEnd(SpanScaleDetector detector) {
		this.owner.touchState.setPressed(false);
		float scale = this.owner.boundedScale(detector);
		// finishZoom is skipped only when fallback is allowed and the scale barely moved from the
		// start.
		if (!MotionEventCompat.isFallbackAllowed()
				|| !(Math.abs(this.owner.initialScale - scale) < 0.0001F)) {
			this.owner.zoomModel.finishZoom(scale);
		}
	}

	@Override
	public final boolean onScale(SpanScaleDetector detector) {
		float scale = this.owner.boundedScale(detector);
		// A relative change below scaleEpsilon is skipped. For example, a zoom of 1.0 against a
		// scale of 1.0005 gives about 0.0005.
		if (!(Math.abs((this.owner.zoomModel.getZoomScale() - scale) / scale) < aop.scaleEpsilon)) {
			this.owner.zoomModel.updateZoom(scale);
			this.owner.touchState.view.invalidate();
		}
		return true;
	}

	@Override
	public final boolean onScaleBegin(SpanScaleDetector detector) {
		// Starting values that boundedScale divides and multiplies by for the rest of the gesture.
		this.owner.initialSpan = detector.currentSpan;
		this.owner.initialScale = this.owner.zoomModel.getZoomScale();
		float scale = this.owner.boundedScale(detector);
		this.owner.zoomModel.updateZoom(scale);
		this.owner.touchState.setPressed(true);
		return true;
	}
}
