package com.qo.android.quickpoint.smtoolbox;

import android.content.Context;
import android.util.AttributeSet;

import com.qo.android.quickcommon.dragtoolbox.ui.BaseDragToolbox;
import com.qo.android.quickcommon.dragtoolbox.ui.DragToolboxView;
import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorPickerView;

import unnamed.DeviceUtils;
import unnamed.IoUtils;
import unnamed.ToolboxClosedListener;
import unnamed.ToolboxOpenedListener;

/**
 * The slide editor's format toolbox on phones: a drawer at the bottom of the screen with the font,
 * paragraph and shape tabs, and two colour pickers (the primary one for text and fill colours, the
 * secondary one for outline colours) that replace the tabs while a colour is picked. The drawer is
 * expanded (pulled up) or collapsed (only its handle shows).
 */
public class FormatToolboxSmartphone extends BaseDragToolbox {

    private ColorPickerView primaryPanel;
    private ColorPickerView secondaryPanel;

    public FormatToolboxSmartphone(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (DeviceUtils.isToolboxSupported()) {
            primaryPanel = IoUtils.createColorPicker(getContext());
            secondaryPanel = IoUtils.createColorPicker(getContext());
            dragView.addContent(primaryPanel);
            dragView.addContent(secondaryPanel);
        }
    }

    /** Shows the tabs, after the tabs and listeners were added. */
    public final void setUp() {
        hideListPicker();
    }

    public final void setOnOpenedListener(ToolboxOpenedListener listener) {
        addActionListener(listener);
    }

    public final void setOnClosedListener(ToolboxClosedListener listener) {
        addStateListener(listener);
    }

    public final boolean isExpanded() {
        return isDragViewOpened();
    }

    public final void expand() {
        openAnimated();
    }

    public final void collapse() {
        closeAnimated();
    }

    public final void collapseImmediately() {
        close();
    }

    /** The colour picker for text and fill colours. */
    public final ColorPickerView getPrimaryPanelContainer() {
        return primaryPanel;
    }

    /** The colour picker for outline colours. */
    public final ColorPickerView getSecondaryPanelContainer() {
        return secondaryPanel;
    }

    public final DragToolboxView getDragToolbox() {
        return dragView;
    }

    /** Goes back from a colour picker to the tabs. */
    public final void hidePanel() {
        hideColorPicker();
    }

    /** Goes back from the list picker to the tabs. */
    public final void hideSubPanel() {
        hideListPicker();
    }
}
