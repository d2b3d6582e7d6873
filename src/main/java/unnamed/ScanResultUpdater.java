/*
 * Runs on the UI thread to add one scanned page's annotations to the shared list, skipping any
 * whose isDeletable returns true, then advances the shared load count.
 */
package unnamed;

import com.qo.android.am.pdflib.app.CommentsScreen;
import com.qo.android.am.pdflib.cpdf.PdfAnnot;

import java.util.Vector;

final class ScanResultUpdater implements Runnable {

	private CommentScanThread thread;
	private Vector annots;

	ScanResultUpdater(CommentScanThread thread, Vector annotations) {
		this.thread = thread;
		this.annots = annotations;
	}

	@Override
	public final void run() {
		if (annots.size() > 0) {
			for (Object o : annots) {
				PdfAnnot annotation = (PdfAnnot) o;
				if (!annotation.isDeletable()) {
					CommentsScreen.getAnnotations().add(annotation);
				}
			}

			CommentsScreen.getCommentAdapter(thread.screen).notifyDataSetChanged();
		}

		// Advances even for an empty page, so the status can reach its finished state.
		CommentsScreen.incrementLoadCount();
	}

}
