/*
 * Scans pages on a background thread and passes each page's annotations to the UI thread, stopping
 * after the last page or when the screen asks the load to stop.
 */
package unnamed;

import com.qo.android.am.pdflib.app.CommentsScreen;
import com.qo.android.am.pdflib.cpdf.PdfAnnot;

import java.util.Vector;

public final class CommentScanThread extends Thread {
	final CommentsScreen screen;

	public CommentScanThread(CommentsScreen screen) {
		super();
		this.screen = screen;
	}

	@Override
	public final void run() {
		PdfAnnotCollection annotCollection = CommentsScreen.getDocument().document;
		int loadCount = CommentsScreen.getLoadCount();
		// The local counter advances here, while the shared count advances later on the UI thread.
		while ((loadCount <= CommentsScreen.getPageCount(screen)) && !CommentsScreen.isJoiningLoad(screen)) {
			CommentsScreen.runPostUpdate(screen);

			int ii = loadCount;
			loadCount++;
			Vector<PdfAnnot> newAnnotations = annotCollection.getPageAnnots(ii, true);

			if (!CommentsScreen.isJoiningLoad(screen)) {
				screen.runOnUiThread(new ScanResultUpdater(this, newAnnotations));
			}
		}

		// Clearing the thread before the final update lets the status report completion.
		CommentsScreen.clearLoadThread(screen);
		CommentsScreen.runPostUpdate(screen);
	}
}
