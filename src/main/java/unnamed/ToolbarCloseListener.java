/*
 * Handles the toolbar's close button. It disables the file manager in the switcher activity, makes
 * the host the OpenDocuments listener and starts a closing sequence over the stored documents.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.qo.android.quickcommon.mdv.ui.MultiDocumentViewActivity;

public final class ToolbarCloseListener implements View.OnClickListener
{

	private MultiDocumentViewActivity documentsActivity;
	private Activity host;

	public ToolbarCloseListener(MultiDocumentViewActivity multiDocumentViewActivity, Activity host)
	{
		this.documentsActivity = multiDocumentViewActivity;
		this.host = host;
		return;
	}

	@Override
	public final void onClick(View view)
	{
		documentsActivity.setFileManagerEnabled(false);
		// The host must implement DocumentSwitcherListener, or this cast throws
		// ClassCastException.
		OpenDocuments.setListener((DocumentSwitcherListener)host);
		// The listener is set first so that a reset reached during loading notifies the host.
		OpenDocuments.loadDocuments(host);
		return;
	}
}
