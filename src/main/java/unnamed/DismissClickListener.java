/*
 * Dialog button handler that closes whichever dialog reports the click.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.AppsForBusinessSigninActivity;

public final class DismissClickListener implements DialogInterface.OnClickListener {
	private AppsForBusinessSigninActivity activity;

    public DismissClickListener(AppsForBusinessSigninActivity activity) {
		this.activity = activity;
	}

    /** Dismisses the dialog. */
	public final void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so every button of the dialog simply closes it.
        dialog.dismiss();
    }
}
