package unnamed;

import android.view.KeyEvent;

import com.qo.android.quicksheet.Quicksheet;

/**
 * Runs the sheet editor's Ctrl key shortcuts. Before a shortcut acts, a pending cell edit is
 * applied so the shortcut works on the committed content.
 */
public final class KeyShortcutDispatcher {
    public final Quicksheet quicksheet;

    public KeyShortcutDispatcher(Quicksheet quicksheet) {
        this.quicksheet = quicksheet;
    }

    /** Applies the cell edit in progress. */
    public void prepare() {
        this.quicksheet.applyCellEdit();
    }

    /** Runs the shortcut's action once, on the key's down event. */
    public void dispatch(KeyEvent event, Runnable action) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            prepare();
            action.run();
        }
    }
}
