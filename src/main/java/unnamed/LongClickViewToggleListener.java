/*
 * On a long press, shows a short toast naming the view mode to switch to. It shows the list hint
 * while the cover flow is visible (visibility 0) and the cover flow hint otherwise. It returns
 * true so the long press counts as handled.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.lormelio.mx.tablet.FileManagerActivity;

public final class LongClickViewToggleListener implements View.OnLongClickListener {
    private FileManagerActivity activity;

    public LongClickViewToggleListener(FileManagerActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final boolean onLongClick(View v) {
        int resId;
        if (this.activity.coverFlow.getVisibility() == 0) {
            resId = ResourceIds.getString("switch_to_list");
        } else {
            resId = ResourceIds.getString("switch_to_coverflow");
        }
        ToastCompat.makeText(this.activity, resId, Toast.LENGTH_SHORT).show();
        return true;
    }
}
