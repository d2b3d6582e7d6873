/*
 * Builds the encoding alert dialog: an inflated custom title over a single-choice list with row 0
 * preselected. The order of the array fixes each row's index, and EncodingChoiceListener switches
 * on that index, so reordering the strings changes what each row does.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import com.qo.android.quickcommon.OfficeActivity;

public final class EncodingDialogHolder {
    public Dialog dialog;

    public EncodingDialogHolder(OfficeActivity activity) {
        String[] items = new String[]{
                activity.getString(ResourceIds.string("Discard")),
                activity.getString(ResourceIds.string("SaveAs")),
                activity.getString(android.R.string.cancel),
        };

        View titleView = LayoutInflater.from(activity).inflate(ResourceIds.layout("qw_encoding_alert_title"), null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        dialog = builder.setCustomTitle(titleView).setSingleChoiceItems(items, 0, new EncodingChoiceListener(this, activity)).create();
    }
}
