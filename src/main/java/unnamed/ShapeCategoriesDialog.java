/*
 * Builds the shape category list dialog and holds the state its listeners share: the list dialog,
 * the category dialog opened from it, and whether a shape was inserted. A category click opens a
 * category dialog and closes the list; closing the category dialog reopens the list unless a shape
 * was inserted, in which case the host's menu is refreshed instead. The constructor builds
 * mainDialog but does not show it.
 */
package unnamed;

import android.app.Dialog;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import com.qo.android.quickpoint.Quickpoint;

public final class ShapeCategoriesDialog {
    public final Quickpoint quickpoint;
    public Dialog mainDialog;
    /**
     * Replaced on every category click, and null until the first one.
     */
    Dialog categoryDialog;
    /**
     * Set by ShapeInsertListener and reset to false each time a category opens; read when the
     * category dialog closes.
     */
    boolean shapeInserted;
    boolean compact;
    /**
     * Intrinsic width of one toolbar drawable, used as the width unit for shape items and for the
     * four-item minimum width of both dialogs.
     */
    int itemWidth;

    public ShapeCategoriesDialog(Quickpoint quickpoint, boolean compact) {
        this.shapeInserted = false;
        this.quickpoint = quickpoint;
        this.compact = compact;
        this.itemWidth = quickpoint.getResources().getDrawable(ResourceIds.getDrawableId("ged_tbox_shape_action_buttons_backward_or_previous")).getIntrinsicWidth();
        LayoutInflater layoutInflater = LayoutInflater.from(quickpoint);

        TypedArray shapeCategoryDrawables = quickpoint.getResources().obtainTypedArray(ResourceIds.getArrayId("insert_shape_categories_drawables"));
        String[] shapeCategoryTitles = quickpoint.getResources().getStringArray(ResourceIds.getArrayId("insert_shape_categories_titles"));
        String categoryTitle = quickpoint.getResources().getString(ResourceIds.getStringId("insert_shape"));
        View dialogView = layoutInflater.inflate(ResourceIds.getLayoutId("dlg_qp_insert_shape"), null);
        dialogView.setTag("Insert_shape_categories");
        ScrollView scroller = (ScrollView)dialogView.findViewById(ResourceIds.getViewId("scroller"));
        // -1 is opaque white as an ARGB int.
        scroller.setBackgroundColor(-1);
        // Each category button gets a CategoryClickListener that shares this object's state.
        scroller.addView(IoUtils.createShareView(this.quickpoint, shapeCategoryDrawables, shapeCategoryTitles, compact, new CategoryClickListener(this)));
        mainDialog = new Dialog(this.quickpoint);
        mainDialog.setTitle(categoryTitle);
        Button cancelButton = (Button)dialogView.findViewById(ResourceIds.getViewId("cancel_button"));
        cancelButton.setOnClickListener(new ShapeDialogCancelListener(this));
        dialogView.setMinimumWidth(itemWidth * 4);
        mainDialog.setContentView(dialogView);
        mainDialog.setOnKeyListener(KeyListeners.getDialogKeyListener());
        mainDialog.setOnDismissListener(new ShapeDialogDismissListener(this));
    }
}
