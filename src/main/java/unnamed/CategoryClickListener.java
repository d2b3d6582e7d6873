/*
 * Opens the dialog for one shape category when a category button is clicked, and puts it in place
 * of the owner's category list dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import com.qo.android.quickpoint.Quickpoint;

final class CategoryClickListener implements CategoryClickBase {
    private ShapeCategoriesDialog owner;

    CategoryClickListener(ShapeCategoriesDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // The tag must be an Integer index into the category titles array; any other tag type
        // fails the cast.
        int categoryIndex = ((Integer)view.getTag()).intValue();
        ShapeCategoriesDialog categoriesDialog = owner;
        Quickpoint qp = owner.quickpoint;
        // Reset on each opening so that closing this dialog brings the list back unless a shape
        // gets inserted from it.
        categoriesDialog.shapeInserted = false;
        categoriesDialog.categoryDialog = new Dialog(qp);
        LayoutInflater layoutInflater = LayoutInflater.from(qp);
        View categoryView = layoutInflater.inflate(ResourceIds.getLayoutId("dlg_qp_insert_shape"), null);
        // The title is looked up by the same index that the category list assigned to the clicked
        // button.
        String categoryTitle = qp.getResources().getStringArray(ResourceIds.getArrayId("insert_shape_categories_titles"))[categoryIndex];
        categoriesDialog.categoryDialog.setTitle(categoryTitle);
        ScrollView scroller = (ScrollView)categoryView.findViewById(ResourceIds.getViewId("scroller"));
        scroller.addView(IoUtils.createInsertShapesView(qp, categoryTitle, categoriesDialog.compact, categoriesDialog.itemWidth, new ShapeInsertListener(categoriesDialog)));
        Button cancelButton = (Button)categoryView.findViewById(ResourceIds.getViewId("cancel_button"));
        cancelButton.setText(ResourceIds.getStringId("format_back"));
        cancelButton.setOnClickListener(new CategoryBackListener(categoriesDialog));
        // Four item widths give the same minimum width as the list dialog, so the swap does not
        // change the dialog's width.
        categoryView.setMinimumWidth(categoriesDialog.itemWidth * 4);
        categoriesDialog.categoryDialog.setContentView(categoryView);
        categoriesDialog.categoryDialog.show();
        categoriesDialog.categoryDialog.setOnDismissListener(new CategoryDismissListener(categoriesDialog));

        AppLog.logVerbose("TESTPOINT: Was open category: " + (Integer) view.getTag());
        // The list is dismissed only after the category dialog is showing, so the list's dismiss
        // listener sees it showing and skips the menu update.
        this.owner.mainDialog.dismiss();
    }
}
