/*
 * A bottom-aligned vertical layout that inflates a sliding drawer and fills its content frame with
 * three panels: a tab group, a color picker and a bottom-bar list picker. The constructor finds
 * the drawer and registers this object for its opened events; onFinishInflate then builds the
 * three panels, unless the device does not support the toolbox, in which case the layout hides
 * itself and the panels stay null. Switching panels always goes through dragView.selectContent,
 * which shows the chosen one and hides the rest. Color calls are forwarded to the picker, list
 * calls to the bottom bar, and open, close and listener calls to the drawer.
 */
package com.qo.android.quickcommon.dragtoolbox.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorPickerView;
import com.qo.android.quickcommon.dragtoolbox.ui.content.tabs.TabGroupView;

import unnamed.AppLog;
import unnamed.BottomBarView;
import unnamed.ColorMode;
import unnamed.ColorModeListener;
import unnamed.DeviceUtils;
import unnamed.DragToolboxController;
import unnamed.DragToolboxHost;
import unnamed.DragToolboxTouchListener;
import unnamed.IoUtils;
import unnamed.ListTypeCallback;
import unnamed.ResourceIds;
import unnamed.SwatchColorListener;
import unnamed.TabGroupCallback;
import unnamed.ToolboxClosedListener;
import unnamed.ToolboxDragEndListener;
import unnamed.ToolboxDragStartListener;
import unnamed.ToolboxHideListener;
import unnamed.ToolboxOpenedListener;
import unnamed.ToolboxScrollListener;
import unnamed.ToolboxShowListener;
import unnamed.WindowViewFinder;

public class BaseDragToolbox extends LinearLayout implements ToolboxOpenedListener, DragToolboxController, DragToolboxHost {
    /**
     * Found by id in the layout inflated during the constructor, so it is available before
     * onFinishInflate.
     */
    protected DragToolboxView dragView;
    private TabGroupView tabGroup;
    private ColorPickerView colorPicker;
    private BottomBarView bottomBar;
    private boolean pending = false;

    public BaseDragToolbox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnTouchListener(new DragToolboxTouchListener(this));

        LayoutInflater.from(context).inflate(ResourceIds.getLayoutId("drag_toolbox_view"), this);

        dragView = (DragToolboxView) findViewById(ResourceIds.getId("drag_toolbox_view_id"));
        // Registered only after dragView is found, since registration goes to the drawer; onOpened
        // then logs when the drawer reports an opening.
        addActionListener(this);
    }

    @Override
    public final boolean isListPickerShown() {
        // False when the toolbox is unsupported, because bottomBar is then never created.
        return bottomBar != null && bottomBar.getVisibility() == VISIBLE;
    }

    @Override
    public final int getColorPickerHeight() {
        return colorPicker != null ? colorPicker.getHeight() : 0;
    }

    @Override
    public final void hideColorPicker() {
        // Both hide methods select the tab group, which shows the tabs and hides the picker and
        // the bottom bar alike.
        dragView.selectContent(tabGroup);
    }

    @Override
    public final void hideListPicker() {
        dragView.selectContent(tabGroup);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // When unsupported, tabGroup, colorPicker and bottomBar stay null; calls without a null
        // check, such as addTab, showPanel or getColorMode, must not be made then.
        if (!DeviceUtils.isToolboxSupported()) {
            this.setVisibility(GONE);
        } else {
            // Create the tab view
            tabGroup = IoUtils.createTabGroupView(getContext());
            // Create the color picker view
            colorPicker = IoUtils.createColorPicker(getContext());
            colorPicker.setHideListener(new ToolboxHideListener(this));
            //  Create the bottom bar view
            Context context = getContext();
            BottomBarView bottomBarView = new BottomBarView(context);
            LayoutParams bottomBarParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            bottomBarView.setLayoutParams(bottomBarParams);
            // Starts GONE and becomes visible only when showPanel selects it.
            bottomBarView.setVisibility(View.GONE);
            bottomBar = bottomBarView;

            bottomBar.setShowListener(new ToolboxShowListener(this));

            // Added once each; addContent ignores a view already in the frame, and the order here
            // is the child order in the frame.
            dragView.addContent(tabGroup);
            dragView.addContent(colorPicker);
            dragView.addContent(bottomBar);
        }
    }

    public final int addTab(String title, final View container) {
        return tabGroup.addTab(title, container);
    }

    public final int getTabIndex() {
        return tabGroup.getSelectedIndex();
    }

    public final void resetTabs() {
        tabGroup.reset();
    }

    public final void setTabCallback(TabGroupCallback callback) {
        tabGroup.setCallback(callback);
    }

    @Override
    public final void showPanel(final int panelType, final int landTitle, final ListTypeCallback callback) {
        bottomBar.setPanelType(panelType);
        // Type 2 takes the value as a list title; any other type sets the ordinary title, so
        // showPanel(1, id, cb) calls setTitle(id).
        if (panelType == 2) {
            bottomBar.setListTitle(landTitle);
        } else {
            bottomBar.setTitle(landTitle);
        }
        // The callback is stored before the bar is selected, so it is in place by the time the bar
        // is shown.
        bottomBar.callback = callback;
        dragView.selectContent(bottomBar);
    }

    @Override
    public final void showAutoColorOption() {
        if (colorPicker != null) {
            colorPicker.showAutoColorOption();
        }
    }

    @Override
    public final void hideAutoColorOption() {
        if (colorPicker != null) {
            colorPicker.hideAutoColorOption();
        }
    }

    @Override
    public final void onOpened() {
        // Verbose test-point logs listing the visible views and the current tabs.
        AppLog.logVerbose("TESTPOINT: List of visible views: " + WindowViewFinder.describeVisibleViews());
        AppLog.logVerbose("TESTPOINT: Toolbox is opened. Tabs: " + tabGroup.describeTabs());
    }

    @Override
    public final ColorMode getColorMode() {
        // No null check, unlike most picker calls, so it needs the toolbox to be supported.
        return colorPicker.getColorMode();
    }

    @Override
    public final void setColorMode(final ColorMode target) {
        colorPicker.setColorMode(target);
    }

    @Override
    public final void setColors(final int[] values) {
        colorPicker.setColors(values);
    }

    public final void selectTab(final String tabNameVal) {
        tabGroup.selectTab(tabNameVal);
    }

    @Override
    public final void selectNoColor() {
        if (colorPicker != null) {
            colorPicker.selectNoColor();
        }
    }

    @Override
    public final void removeSwatchColorListener(final SwatchColorListener listener) {
        if (colorPicker != null) {
            colorPicker.removeSwatchColorListener(listener);
        }
    }

    @Override
    public final void setGlyphCode(final int landTitle) {
        // Sets the bottom bar's ordinary title, the same setter showPanel uses for types other
        // than 2.
        bottomBar.setTitle(landTitle);
    }

    @Override
    public final void setColor(final int color) {
        // Example: 0xFFFF0000 selects (255, 0, 0). Only the value 0, Color.TRANSPARENT, selects no
        // color; any other value passes just its RGB parts, so 0x80FF0000 also selects (255, 0, 0)
        // and its alpha is dropped.
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        if (color == Color.TRANSPARENT) {
            selectNoColor();
        } else if (colorPicker != null) {
            colorPicker.selectColor(red, green, blue);
        }
    }

    @Override
    public final boolean isColorPickerVisible() {
        return colorPicker != null && colorPicker.getVisibility() == VISIBLE;
    }

    @Override
    public final void clearColorSelection() {
        if (colorPicker != null) {
            colorPicker.clearColorSelection();
        }
    }

    @Override
    public final void showNoColorOption() {
        if (colorPicker != null) {
            colorPicker.showNoColorOption();
        }
    }

    @Override
    public final void hideNoColorOption() {
        if (colorPicker != null) {
            colorPicker.hideNoColorOption();
        }
    }

    @Override
    public final void showCustomColorOption() {
        colorPicker.showCustomColorOption();
    }

    @Override
    public final void hideCustomColorOption() {
        colorPicker.hideCustomColorOption();
    }

    @Override
    public final void addSwatchColorListener(final SwatchColorListener listener) {
        if (colorPicker != null) {
            colorPicker.addSwatchColorListener(listener);
        }
    }

    @Override
    public final void setSelectedListType(final int rightTitle) {
        bottomBar.setListTitle(rightTitle);
    }

    @Override
    public final void setSwatchColors(final int[] values, final int index) {
        if (colorPicker != null) {
            // Colors are loaded before the mode switches to SWATCHES.
            colorPicker.setColors(values, index);
            colorPicker.setColorMode(ColorMode.SWATCHES);
        }
    }

    @Override
    public final void setColorModeListener(final ColorModeListener listener) {
        if (colorPicker != null) {
            colorPicker.setColorModeListener(listener);
        }
    }

    public final boolean isDragViewOpened() {
        return dragView.isOpened();
    }

    public final void openAnimated() {
        // Animated open; open() below moves the drawer at once.
        dragView.animateOpen();
    }

    public final void open() {
        dragView.open();
    }

    public final void closeAnimated() {
        dragView.animateClose();
    }

    /**
     * The add methods forward to the drawer, which appends to its own list and keeps duplicates.
     */
    public final void addStateListener(ToolboxClosedListener listener) {
        this.dragView.addStateListener(listener);
    }

    public final void addScrollListener(ToolboxScrollListener listener) {
        this.dragView.addScrollListener(listener);
    }

    public final void addActionListener(ToolboxOpenedListener listener) {
        this.dragView.addActionListener(listener);
    }

    /**
     * Hide listeners are called through onDragStart when the drawer becomes GONE, show listeners
     * through onDragEnd when it becomes VISIBLE.
     */
    public final void addHideListener(ToolboxDragStartListener listener) {
        this.dragView.addHideListener(listener);
    }

    public final void addShowListener(ToolboxDragEndListener listener) {
        this.dragView.addShowListener(listener);
    }

    public final void clearPending() {
        pending = false;
    }

    @Override
    public final void showColorPicker() {
        // selectContent hides the tabs and the bottom bar while it shows the picker.
        dragView.selectContent(colorPicker);
        AppLog.logVerbose("TESTPOINT: ColorPicker display is shown");
    }

    public final void hide() {
        // Hiding the drawer as well triggers its hide listeners; show mirrors this for the show
        // listeners.
        this.setVisibility(View.GONE);
        dragView.setVisibility(View.GONE);
    }

    public void show() {
        this.setVisibility(View.VISIBLE);
        dragView.setVisibility(View.VISIBLE);
    }

    public final void close() {
        dragView.close();
    }

    public static boolean isCompact() {
        return false;
    }

    @Override
    public boolean isShown() {
        // True only when both this layout and the drawer are shown.
        return super.isShown() && dragView.isShown();
    }

    public final int getTotalHeight() {
        // Example: drawer extent 300, picker height 350 and tab bar 48 give max(300, 350) + 48 =
        // 398; it needs tabGroup, so only after onFinishInflate on a supported device.
        int totalHeight = Math.max(dragView.getTotalExtent(), getColorPickerHeight()) + tabGroup.getTabBarHeight();
        return totalHeight;
    }
}
