/*
 * Inserts the shape named by the clicked preview's tag, then closes the category dialog.
 */
package unnamed;

import android.view.View;

final class ShapeInsertListener implements ShapeClickBase {
    private ShapeCategoriesDialog owner;

    ShapeInsertListener(ShapeCategoriesDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View shapePreview) {
        // Set before the dismiss call, because the category dismiss listener reads it to skip
        // reopening the list and refresh the menu instead.
        owner.shapeInserted = true;
        owner.quickpoint.insertShape((String)shapePreview.getTag());
        AppLog.logVerbose((new StringBuilder()).append("TESTPOINT: Was inserted shape: ").append((String)shapePreview.getTag()).toString());
        owner.categoryDialog.dismiss();
    }
}
