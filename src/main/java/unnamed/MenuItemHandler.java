/*
 * Forwards each toolbar action to the wrapped listener, then updates the toolbar. After undo or
 * redo, it sets the flags of both items from what the undo/redo manager can still do. After any
 * other action, it opens the toolbox menu unless the action is text-to-speech start, spell check,
 * fit to width, change view or find.
 */
package unnamed;

import android.view.View;

import com.qo.android.quickword.Quickword;

public final class MenuItemHandler extends ItemToolbar implements OnToolboxItemClickListener {
    public MenuItemHandler(View menuToolbar, OnToolboxItemClickListener listener) {
        super(menuToolbar, listener);
    }

    @Override
    public final void onItemClick(int actionID) {
        // Forwarding comes first, so the undo and redo flags are read after the listener has
        // handled the action.
        listener.onItemClick(actionID);
        boolean undoOrRedo = false;
        if (actionID == ResourceIds.menuId("menu_undo") || actionID == ResourceIds.menuId("menu_redo")) {
            undoOrRedo = true;
        }

        if (undoOrRedo) {
            if (Quickword.getUndoRedoManager().canUndo()) {
                onFlagChanged(ResourceIds.menuId("menu_undo"), true);
            } else {
                onFlagChanged(ResourceIds.menuId("menu_undo"), false);
            }

            if (Quickword.getUndoRedoManager().canRedo()) {
                onFlagChanged(ResourceIds.menuId("menu_redo"), true);
            } else {
                onFlagChanged(ResourceIds.menuId("menu_redo"), false);
            }
        } 
		else {
            boolean shouldOpenToolbox;
            // Any of the five listed ids gives false. For example, menu_quickword_find passes the
            // first four tests but fails the last one, so it still gives false.
            if (actionID != ResourceIds.menuId("menu_quickword_tts_start") && actionID != ResourceIds.menuId("menu_quickword_check_spelling")
                    && actionID != ResourceIds.menuId("menu_fit_to_width") && actionID != ResourceIds.menuId("menu_quickword_change_view")) {
                shouldOpenToolbox = actionID != ResourceIds.menuId("menu_quickword_find");
            } else {
                shouldOpenToolbox = false;
            }

            if (shouldOpenToolbox) {
                Quickword.getInstance().openToolboxMenu();
            }
        }
    }

    @Override
    protected final void onItemClicked(int actionID) {
        // ItemToolbar's click hook and the listener interface both end up in onItemClick, so they
        // share one path.
        this.onItemClick(actionID);
    }
}
