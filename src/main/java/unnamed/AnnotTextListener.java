/*
 * Writes entered text into one annotation's contents and refreshes the comment list; unlike the
 * color listeners, it does not refresh the page render.
 */
package unnamed;

import com.qo.android.am.pdflib.app.CommentsScreen;
import com.qo.android.am.pdflib.cpdf.PdfAnnot;

public final class AnnotTextListener implements StringListener {
	private CommentsScreen screen;
	private PdfAnnot annot;

	public AnnotTextListener(CommentsScreen screen, PdfAnnot annot) {
		this.screen = screen;
		this.annot = annot;
	}

	@Override
	public final void onTextEntered(String text) {
		annot.setContents(text);
		CommentsScreen.getCommentAdapter(screen).notifyDataSetChanged();
	}
}
