/*
 * Cancel button of the category list dialog; closing the list triggers its dismiss listener, which
 * refreshes the host's menu.
 */
package unnamed;

import android.view.View;

final class ShapeDialogCancelListener implements View.OnClickListener {

    private ShapeCategoriesDialog owner;

    ShapeDialogCancelListener(ShapeCategoriesDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.mainDialog.dismiss();
    }
}
