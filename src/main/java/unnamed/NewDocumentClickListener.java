/*
 * Click handler that only dismisses the multi-document switcher of the given activity. Unlike the
 * grid listeners, it does not finish the activity.
 */
package unnamed;

import android.view.View;

import com.qo.android.quickcommon.mdv.ui.MultiDocumentViewActivity;

public final class NewDocumentClickListener implements View.OnClickListener
{

	private MultiDocumentViewActivity activity;

	public NewDocumentClickListener(MultiDocumentViewActivity activity)
	{
		this.activity = activity;
		return;
	}

	@Override
	public final void onClick(View v)
	{
		MultiDocumentViewActivity.dismissSwitcher(activity);
		return;
	}
}
