/*
 * Applies a picked value to one annotation through setAppearance, stores the same value through
 * IoUtils.setBorderWidth, then refreshes the comment list and the page render.
 */
package unnamed;

import com.qo.android.am.pdflib.app.CommentsScreen;
import com.qo.android.am.pdflib.cpdf.PdfAnnot;

public final class AnnotBorderListener implements ColorChoiceListener {
	private CommentsScreen screen;
	private PdfAnnot annot;

	public AnnotBorderListener(CommentsScreen screen, PdfAnnot annot) {
		this.screen = screen;
		this.annot = annot;
	}

	@Override
	public final void onColorSelected(int value) {
		annot.setAppearance(value);
		IoUtils.setBorderWidth(screen.getBaseContext(), value);
		CommentsScreen.getCommentAdapter(screen).notifyDataSetChanged();
		CommentsScreen.getRenderView().refresh();
	}
}
