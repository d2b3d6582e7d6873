/*
 * An older form of the toolbox layout: it inflates the same drawer and adds only a tab group and a
 * color picker, with no device-support check. One DragToolboxLayoutListener is registered for the
 * drawer's opened, closed, show and hide events, and an open drawer is closed on every
 * configuration change. The static handler getters return null, and the event methods only write
 * test-point logs.
 */
package com.qo.android.quickcommon.dragtoolbox.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorPickerView;
import com.qo.android.quickcommon.dragtoolbox.ui.content.tabs.TabGroupView;

import unnamed.AppLog;
import unnamed.ClientCallback;
import unnamed.DragToolboxLayoutListener;
import unnamed.DragToolboxLayoutTouchListener;
import unnamed.IoUtils;
import unnamed.ResourceIds;

@Deprecated
public class DragToolboxLayout extends LinearLayout {
    private DragToolboxView dragView;
    private TabGroupView tabGroup;
    private ColorPickerView colorPicker;
    private boolean hidden = false;

    public DragToolboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setOnTouchListener(new DragToolboxLayoutTouchListener(this));

        LayoutInflater.from(context).inflate(ResourceIds.getLayoutId("drag_toolbox_view"), this);

        this.dragView = (DragToolboxView) findViewById(ResourceIds.getId("drag_toolbox_view_id"));

        // One listener object serves all four lists, so it receives the drawer's opened and closed
        // events and its VISIBLE and GONE changes.
        DragToolboxLayoutListener listener = new DragToolboxLayoutListener(this, (byte) 0);
        this.dragView.addActionListener(listener);
        this.dragView.addStateListener(listener);
        this.dragView.addShowListener(listener);
        this.dragView.addHideListener(listener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Panels are created here rather than in the constructor, since addContent needs the
        // content frame that the drawer looks up in its own onFinishInflate.
        tabGroup = IoUtils.createTabGroupView(getContext());
        colorPicker = IoUtils.createColorPicker(getContext());

        dragView.addContent(tabGroup);
        dragView.addContent(colorPicker);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes without animation, and only when the drawer is open.
        if (dragView.isOpened()) {
            dragView.close();
        }
    }

    @Override
    public boolean isShown() {
        // True only when both this layout and its drawer are shown.
        return super.isShown() && dragView.isShown();
    }

    public static boolean isDeprecatedMode() { return false; }

    /**
     * All four handler getters return null.
     */
    public static ClientCallback getFillHandler() { return null; }

    public static ClientCallback getBorderHandler() { return null; }

    public static ClientCallback getColorHandler() { return null; }

    public static ClientCallback getTabHandler() { return null; }

    /**
     * Drawer events of this deprecated layout: it keeps no state for them, they are only logged
     * as test points like the ones of BaseDragToolbox.
     */
    public static void onToolboxOpened() {
        AppLog.logVerbose("TESTPOINT: Toolbox is opened.");
    }

    public static void onToolboxClosed() {
        AppLog.logVerbose("TESTPOINT: Toolbox is closed.");
    }

    public static void onToolboxDragStarted() {
        AppLog.logVerbose("TESTPOINT: Toolbox drag started.");
    }

    public static void onToolboxDragEnded() {
        AppLog.logVerbose("TESTPOINT: Toolbox drag ended.");
    }
}
