/*
 * Refreshes the host's menu when the category list closes, except when a category dialog has
 * replaced the list and is now showing.
 */
package unnamed;

import android.content.DialogInterface;

final class ShapeDialogDismissListener implements DialogInterface.OnDismissListener {

    private ShapeCategoriesDialog owner;

    ShapeDialogDismissListener(ShapeCategoriesDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if(this.owner.categoryDialog == null || !this.owner.categoryDialog.isShowing()) {
            this.owner.quickpoint.updateMenu();
        }

    }
}
