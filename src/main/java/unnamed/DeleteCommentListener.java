/*
 * Handles the confirm button of a delete dialog. It passes the annotation to the document's
 * collection, removes it from the shared comment list, refreshes the list and the page, and
 * rewrites the footer count. Any exception shows an operation-failed alert instead.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.res.Resources;

import com.qo.android.am.pdflib.app.CommentsScreen;
import com.qo.android.am.pdflib.app.Utils;
import com.qo.android.am.pdflib.cpdf.PdfAnnot;

public final class DeleteCommentListener implements DialogInterface.OnClickListener {
	private CommentsScreen screen;
	private PdfAnnot annot;

	public DeleteCommentListener(CommentsScreen screen, PdfAnnot annot) {
		this.screen = screen;
		this.annot = annot;
	}

	@Override
	public final void onClick(DialogInterface dialog, int buttonId) {
		try {
			PdfAnnotCollection annotations = CommentsScreen.getDocument().document;
			// Runs before the list removal, so if it throws, the comment stays listed.
			annotations.updateAnnot(annot);

			CommentsScreen.getAnnotations().remove(annot);
			CommentsScreen.getCommentAdapter(screen).notifyDataSetChanged();
			CommentsScreen.getRenderView().refresh();

			// The count wording follows CommentsStatusUpdater: none, one, or a formatted number.
			int numAnnots = CommentsScreen.getAnnotations().size();
			String text = null;
			if (numAnnots == 0) { // No comments
				Resources resources = screen.getResources();
				text = resources.getString(ResourceIds.string("cer_misc_no_comments"));
			} else if (numAnnots == 1) { // One comment
				Resources resources = screen.getResources();
				text = resources.getString(ResourceIds.string("cer_misc_one_comment"));
			} else { // Several comments
				text = Utils.getFormattedString(screen, "cer_misc_comments_found", "%1", Integer.toString(numAnnots));
			}

			CommentsScreen.getFooterSubtitle(screen).setText(text);
		} catch (Exception e) {
			Utils.showAlert(screen.getBaseContext(), ResourceIds.string("cer_err_operation_failed"), false);
		}
	}
}
