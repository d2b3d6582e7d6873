/*
 * Applies a picked color to one annotation, stores it through IoUtils according to the
 * annotation's kind, then refreshes the comment list and the page render.
 */
package unnamed;

import com.qo.android.am.pdflib.app.CommentsScreen;
import com.qo.android.am.pdflib.cpdf.PdfAnnot;
import com.qo.android.am.pdflib.cpdf.PdfTextBoxAnnot;

public final class AnnotChoiceListener implements ColorChoiceListener {
	private CommentsScreen screen;
	private PdfAnnot annot;

	public AnnotChoiceListener(CommentsScreen screen, PdfAnnot annot) {
		this.screen = screen;
		this.annot = annot;
	}

	@Override
	public final void onColorSelected(int value) {
		annot.setColor(value);

		// Text boxes store the value as text color and other fillable annotations store it as fill
		// color; any other annotation stores nothing.
		if (annot instanceof PdfTextBoxAnnot) {
			IoUtils.setTextBoxTextColor(screen.getBaseContext(), value);
		} else if (annot.isFillable()) {
			IoUtils.setTextBoxFillColor(screen.getBaseContext(), value);
		}

		CommentsScreen.getCommentAdapter(screen).notifyDataSetChanged();
		CommentsScreen.getRenderView().refresh();
	}
}
