/*
 * Decides what happens after a category dialog closes: if no shape was inserted, the category list
 * comes back; after an insertion, the host's menu is refreshed.
 */
package unnamed;

import android.content.DialogInterface;

final class CategoryDismissListener implements DialogInterface.OnDismissListener {

    private ShapeCategoriesDialog owner;

    CategoryDismissListener(ShapeCategoriesDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if(!this.owner.shapeInserted) {
            this.owner.mainDialog.show();
        } else {
            this.owner.quickpoint.updateMenu();
        }

    }
}
