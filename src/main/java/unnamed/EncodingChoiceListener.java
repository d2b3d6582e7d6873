/*
 * Acts on the row picked in the encoding dialog's single-choice list, and dismisses the dialog
 * before it looks at the row index. Row 0 saves the current document and then pins it through the
 * Quickword singleton. Row 1 sets the activity state's mode and sends the save-as menu item
 * through the activity's options handler. Row 2, like any other index, only closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickword.Quickword;

final class EncodingChoiceListener implements DialogInterface.OnClickListener {
    private EncodingDialogHolder owner;
    private OfficeActivity activity;

    EncodingChoiceListener(EncodingDialogHolder holder, OfficeActivity activity) {
        owner = holder;
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Because the dismissal comes before the switch, every row closes the dialog, including
        // indexes the switch does not list.
        dialog.dismiss();
        switch (which) {
            case 0:
                EncodingDialogHolder holder = owner;
                OfficeActivity holder2 = activity;
                Quickword.getInstance().saveDocument();
                Quickword.getInstance().pinDocument();
                break;
            case 1:
                holder = owner;
                holder2 = activity;
                activity.getActivityState().mode = 4;
                activity.handleOptionsItem(ResourceIds.menuId("menu_quickword_save_as"));
                break;
            case 2:
                holder = owner;
                holder2 = activity;
                break;
            default:
                break;
        }
    }
}
