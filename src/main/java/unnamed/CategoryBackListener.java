/*
 * Back button of a shape category dialog; it closes that dialog, and the dismiss listener then
 * decides whether the category list reappears.
 */
package unnamed;

import android.view.View;

final class CategoryBackListener implements View.OnClickListener {

    private ShapeCategoriesDialog owner;

    CategoryBackListener(ShapeCategoriesDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.categoryDialog.dismiss();
    }
}
