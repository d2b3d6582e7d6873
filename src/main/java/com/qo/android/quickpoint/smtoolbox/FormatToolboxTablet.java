package com.qo.android.quickpoint.smtoolbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorPickerViewTablet;
import com.qo.android.quickcommon.tablettoolbox.BaseFormatTabletToolbox;

import unnamed.IoUtils;

/**
 * The tablet format toolbox of the Slides editor. Besides the tabs of the base toolbox it holds a
 * panel frame over the tab content in which one of two colour pickers is shown: the primary one
 * for text colours and the secondary one for shape fills and outlines. While a panel is shown
 * the tab content is covered and the tabs cannot be switched.
 */
public class FormatToolboxTablet extends BaseFormatTabletToolbox {

    private FrameLayout panelContainer;
    private ColorPickerViewTablet primaryPicker;
    private ColorPickerViewTablet secondaryPicker;

    public FormatToolboxTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The frame the colour panels are shown in; created hidden on first use. */
    public final FrameLayout getPanelContainer() {
        if (panelContainer == null) {
            panelContainer = new FrameLayout(getContext());
            panelContainer.setVisibility(View.GONE);
            addView(panelContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return panelContainer;
    }

    /** The view that covers the tab content while a panel is shown. */
    public static View getOverlayView(FormatToolboxTablet toolbox) {
        return toolbox.getPanelContainer();
    }

    /** The colour picker for text colours. */
    public final ColorPickerViewTablet getPrimaryPanelContainer() {
        if (primaryPicker == null) {
            primaryPicker = createPicker();
        }
        return primaryPicker;
    }

    /** The colour picker for shape fills and outlines. */
    public final ColorPickerViewTablet getSecondaryPanelContainer() {
        if (secondaryPicker == null) {
            secondaryPicker = createPicker();
        }
        return secondaryPicker;
    }

    private ColorPickerViewTablet createPicker() {
        ColorPickerViewTablet picker = IoUtils.createColorPickerTablet(getContext());
        picker.setVisibility(View.VISIBLE);
        getPanelContainer().addView(picker);
        return picker;
    }

    /** A panel was shown: the tab content is covered. */
    public final void onPanelShown() {
        showOverlay();
    }

    /** The panel was hidden: the tab content comes back. */
    public final void onPanelHidden() {
        hideOverlay();
    }

    /** The overlay view was hidden from outside: the tab content comes back. */
    public final void onOverlayHidden() {
        hideOverlay();
    }
}
