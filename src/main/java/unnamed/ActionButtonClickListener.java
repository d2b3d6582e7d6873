package unnamed;

import android.view.View;
import android.widget.Toast;

import com.lormelio.mx.tablet.ActionsView;

/**
 * A tap on a button of the tablet's action bar (rename, send, delete, share): the action is
 * applied to the current selection; with nothing selected a hint tells the user to drag files
 * onto the button.
 */
public final class ActionButtonClickListener implements View.OnClickListener {
    private final ActionsView view;
    private final int action;
    private final String hintName;

    public ActionButtonClickListener(ActionsView view, int action, String hintName) {
        this.view = view;
        this.action = action;
        this.hintName = hintName;
    }

    @Override
    public void onClick(View clicked) {
        ListItemActionHandler callback = ActionsView.getCallback(this.view);
        if (callback == null || !callback.isSelectable(this.action)) {
            ToastCompat.makeTextToast(this.view.getContext(),
                    this.view.getContext().getString(ResourceIds.getStringId(this.hintName)), Toast.LENGTH_SHORT).show();
        }
    }
}
