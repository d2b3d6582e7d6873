/*
 * Background job for one image span. If the span's page is not loaded, it resets the span.
 * Otherwise it loads a missing drawable, stores it under the shared lock and asks the page view to
 * redraw.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.qo.android.quickword.QWImageSpan;

public final class ImageLoadTask implements Runnable {
	private QWImageSpan span;

	private long key;

	private Object lock;

	private float defaultSize;

	public ImageLoadTask(QWImageSpan span, long key, Object lock, float defaultSize) {
		super();
		this.span = span;
		this.key = key;
		this.lock = lock;
		this.defaultSize = defaultSize;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		PageControlWrapper pageControl = QWImageSpan.getBackgroundLoadingListener(span);
		if (!pageControl.isPageLoaded(key)) {
			synchronized (lock) {
				QWImageSpan.resetState(span);
			}
		} else {
			// A live drawable together with state 2 means the span needs no new load.
			boolean loaded = QWImageSpan.getDrawableRef(span).get() != null && QWImageSpan.getState(span) == 2;
			if (!loaded) {
				// A positive load scale on the span wins; zero or below falls back to defaultSize.
				Drawable drawable = span.loadDrawable((QWImageSpan.getLoadScale(span) > 0) ? QWImageSpan.getLoadScale(span) : defaultSize);
				synchronized (lock) {
					// Only storing the result takes the lock; the load itself runs outside it.
					QWImageSpan.applyLoadedDrawable(span, drawable, defaultSize);
				}
				// postInvalidate may be called off the UI thread.
				QWImageSpan.getBackgroundLoadingListener(span).control.postInvalidate();
			}
		}
	}
}
