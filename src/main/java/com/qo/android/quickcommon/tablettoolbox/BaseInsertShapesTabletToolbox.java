package com.qo.android.quickcommon.tablettoolbox;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.BackTabClickListener;
import unnamed.DeviceUtils;
import unnamed.ResourceIds;
import unnamed.ShapesPanelCallback;

/**
 * Insert Shapes Tablett Toolbox.
 */
public class BaseInsertShapesTabletToolbox extends BaseTabletToolbox {

    public ShapesPanelCallback toolboxListener;

    private LayoutInflater inflater;
    private View backTabView;
    private TextView tabNameView;

    /**
     * Construct the Insert Shapes toolbox.
     *
     * @param context context
     * @param attrs Attribute settings
     */
    public BaseInsertShapesTabletToolbox(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.init(context);
    }

    @Override
    protected final String getLayoutName() {
        return "ged_tablet_insert_shapes_toolbox";
    }

    @Override
    protected final void init(final Context context) {

        super.init(context);

        // Only tablets build the Back tab. On phones inflater, backTabView and tabNameView stay
        // null, so showTabs needs a tablet.
        if (DeviceUtils.isTablet()) {

            this.inflater = LayoutInflater.from(context);
            this.backTabView = this.inflater.inflate(ResourceIds.getLayout("ged_tablet_toolbox_tab_view"), null);
            this.tabNameView = (TextView) this.backTabView.findViewById(ResourceIds.getId("tab_name"));
            this.tabNameView.setText(ResourceIds.getString("tbl_qw_toolbox_back"));
            // Grey label for the Back tab.
            this.tabNameView.setTextColor(Color.rgb(0x7a, 0x7a, 0x7a));
            this.backTabView.findViewById(ResourceIds.getId("back_icon")).setVisibility(View.VISIBLE);
            this.backTabView.setOnClickListener(new BackTabClickListener(this));
        }
    }

    /**
     * Build and display the shapes tabs.
     *
     * @param shapesTabNameId string ID of the Drawing Tools tab name
     * @param tabHeaderAnchor tab header anchor for this toolbox
     */
    public final void showShapesTabs(final int shapesTabNameId, final View tabHeaderAnchor) {
        // Shows no Back tab. The name is resolved through the toolbox's resources.
        this.showTabs(this.getResources().getString(shapesTabNameId), tabHeaderAnchor, false);
    }

    /**
     * Build the toolbox tabs, and display the toolbox overlay.
     *
     * @param tabHeaderText the name of the tab header
     * @param tabHeaderAnchor tab header anchor for this toolbox
     * @param hasBackButton add a 'Back' button tab?
     */
    public final void showTabs(final String tabHeaderText, final View tabHeaderAnchor, final boolean hasBackButton) {

        // Remove anything remaining in the toolbox
        this.clearTabs();

        // Set up the tab bar and add the tab header
        this.prepareTabBar(tabHeaderText, tabHeaderAnchor, true);

        // Add the back button
        this.floatingToolbar.removeAllViews();
        if (hasBackButton) {
            // The Back tab view is reused, so its label is reset on each call.
            this.tabNameView.setText(ResourceIds.getString("tbl_qw_toolbox_back"));
            // The same Back tab instance is added on every call. floatingToolbar was cleared
            // above, so it has no parent here.
            this.floatingToolbar.addView(this.backTabView);

            // Copied only after addView, which gives the view its layout params.
            final LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(this.backTabView.getLayoutParams());
            backParams.weight = 0.3f;
            this.backTabView.setLayoutParams(backParams);
            this.backTabView.setPadding(0, 0, 0, 20);
        }

        // Get the View of the tab layout
        final View tabView = this.inflater.inflate(ResourceIds.getLayout("ged_tablet_toolbox_tab_view"), null);
        ((TextView) tabView.findViewById(ResourceIds.getId("tab_name"))).setText(tabHeaderText);
        tabView.findViewById(ResourceIds.getId("tab_highlighter")).setBackgroundResource(ResourceIds.getDrawable("ged_tbox_in_tab_selector_qp"));
        ((TextView) tabView.findViewById(ResourceIds.getId("tab_name"))).setTextColor(Color.BLACK);
        this.floatingToolbar.addView(tabView);

        final LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(tabView.getLayoutParams());
        // With a Back tab, the weights 0.3 and 1.0 split the spare width about 23% and 77%.
        tabParams.weight = hasBackButton ? 1.0f : 0.7f;
        tabView.setLayoutParams(tabParams);
    }

    public final void setToolboxListener(final ShapesPanelCallback listener) {
        this.toolboxListener = listener;
    }
}
