package unnamed;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.qo.android.quickcommon.tablettoolbox.BaseInsertShapesTabletToolbox;
import com.qo.android.quickpoint.Quickpoint;

/**
 * Component covering drawing a Shapes panel and categorizing Shapes.
 */
public final class InsertShapesPanel {

    public BaseInsertShapesTabletToolbox shapesToolbox;
    public ScrollView shapesScroll;
    public View anchorView;
    boolean compact;
    private int shapesItemId;
    protected Quickpoint host;

    /**
     * buildShapesView needs the toolbox in the host layout even when editing is disabled. The
     * anchor and tab are set, and the toolbox shown, only when editing is enabled.
     */
    public InsertShapesPanel(Quickpoint host, boolean compact, View anchor) {
        this.host = host;
        this.compact = compact;
        shapesToolbox = (BaseInsertShapesTabletToolbox) host.findViewById(ResourceIds.id("tablet_insert_shapes_toolbox"));
        buildShapesView(host, compact);
        if (DeviceUtils.isEditingEnabled()) {
            anchorView = anchor;
            shapesItemId = shapesToolbox.addTab(host.getString(ResourceIds.string("insert_shapes")), shapesScroll, true);
            shapesToolbox.show(anchor);
        }
    }

    private void buildShapesView(Activity host, boolean compact) {
        shapesToolbox.setLayoutMode(2);

        shapesScroll = new ScrollView(host);
        TypedArray icons = host.getResources().obtainTypedArray(ResourceIds.array("insert_shape_categories_drawables"));
        String[] titles = host.getResources().getStringArray(ResourceIds.array("insert_shape_categories_titles"));

        View categoriesView = IoUtils.createShareView(host, icons, titles, compact,
                new InsertShapesCategoryClickListener(this));
        shapesScroll.addView(categoriesView);
        shapesScroll.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each rebuild registers a fresh callback on the toolbox.
        ShapesPanelCallback toolboxCallback = new ShapesPanelCallback(this);
        shapesToolbox.setToolboxListener(toolboxCallback);
    }

    public final void dismiss() {
        if (isShowing()) {
            shapesToolbox.hide();
        }
    }

    /**
     * Rebuilds the categories view and adds a new tab on every call, overwriting shapesItemId, and
     * shows the toolbox.
     */
    public final void showFor(View anchor) {
        anchorView = anchor;
        buildShapesView(host, compact);
        shapesItemId = shapesToolbox.addTab(host.getString(ResourceIds.string("insert_shapes")), shapesScroll, true);
        shapesToolbox.show(anchor);
    }

    /**
     * "Showing" means the toolbox is VISIBLE, so dismiss does nothing otherwise.
     */
    public final boolean isShowing() {
        return shapesToolbox.getVisibility() == View.VISIBLE;
    }
}
