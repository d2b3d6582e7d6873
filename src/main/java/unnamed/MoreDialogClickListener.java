/*
 * Carries out the entry picked in the comments submenu of the selection menu, after checking the
 * session's comment permission.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.am.pdflib.app.RenderView;
import com.qo.android.am.pdflib.app.Utils;

final class MoreDialogClickListener implements DialogInterface.OnClickListener {
	private MenuActionListener parent;

	MoreDialogClickListener(MenuActionListener owner) {
		this.parent = owner;
	}

	@Override
	public final void onClick(@SuppressWarnings("unused") DialogInterface dialog, int which) {
		String selectedText = RenderView.getSelectedTextOf(parent.view);
		if (!RenderView.getState(parent.view).renderSession.canComment()) {
			Utils.showAlert(parent.view.getContext(), ResourceIds.getId("cer_security_comments"), false);
		} else if (which == 0) {
			if (RenderView.getState(parent.view).dualPage) {
				Utils.showAlert(RenderView.getHostContext(parent.view), ResourceIds.getId("cer_err_create_page_comment"), false);
			} else {
				RenderView.showTextDialogFor(parent.view, selectedText);
			}
		} else if (which == 1) {
			RenderView.createAnnotFor(parent.view, 3, selectedText, (String) null);
		} else if (which == 2) {
			RenderView.createAnnotFor(parent.view, 4, selectedText, (String) null);
		}

	}
}
