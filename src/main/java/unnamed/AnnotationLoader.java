/*
 * Loads the annotations of the current page on a worker thread and hands them to the view's search
 * results. It reads the session, page index and dual-page flag from the view's shared state. When
 * there are results and a selection index is set, it reports status 18 for the page, then marks
 * the state loaded.
 */
package unnamed;

import com.qo.android.am.pdflib.app.RenderView;

import android.util.Log;

import java.util.Vector;

public final class AnnotationLoader extends Thread {
	private RenderView view;
	
	public AnnotationLoader(RenderView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		try {
			FontRegistry renderSession = RenderView.getState(this.view).renderSession;
			boolean dualPage = RenderView.getState(this.view).dualPage;
			int thePageIndex = RenderView.getState(this.view).pageIndex;
			PageAnnotations annots = renderSession.getPageAnnotations(thePageIndex, false);
			// A page without annotations yields null, and that null is still passed to setResults.
			Vector results = annots != null ? annots.getAnnotations(thePageIndex, dualPage) : null;
			RenderView.getSearchResults(this.view).setResults(results);
			if (RenderView.getSearchResults(this.view).hasResults()) {
				if (RenderView.getSelectedIndex(this.view) != -1) {
					StatusListener sl = RenderView.getState(this.view).statusListener;
					int searchResultsFlag = 18;
					int pageIndex = RenderView.getState(this.view).pageIndex;
					sl.onStatus(searchResultsFlag, pageIndex);
				}
			}
			RenderView.getState(this.view).loaded = true;
		} catch (Exception ex) {
			Log.e("AnnotationLoader", "Failed to load page annotations", ex);
		} catch (OutOfMemoryError ex) {
			Log.e("AnnotationLoader", "Out of memory loading page annotations", ex);
		} finally {
			// Runs after success and failure alike, so the scroll-thread slot is freed even when
			// loading throws; on failure loaded is not set.
			RenderView.clearScrollThread(this.view);
		}
	}
}
