/*
 * Tablet format toolbox that holds a colour picker and a numbering (list type) picker in two
 * containers of the base layout, and passes the controller and host calls on to them. On a device
 * that is not a tablet, init hides the view and creates neither picker. The null-checked calls
 * then do nothing, and the unchecked ones must only be used on tablets. Showing a picker calls the
 * base class's showOverlay, and the matching hide method calls hideOverlay.
 */
package com.qo.android.quickcommon.tablettoolbox;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorPickerViewTablet;

import unnamed.ColorMode;
import unnamed.ColorModeListener;
import unnamed.DeviceUtils;
import unnamed.DragToolboxController;
import unnamed.DragToolboxHost;
import unnamed.IoUtils;
import unnamed.ListTypeCallback;
import unnamed.NumberingPickerView;
import unnamed.ResourceIds;
import unnamed.SwatchColorListener;
import unnamed.ToolbarJumpAction;
import unnamed.ToolbarScrollAction;

/**
 * Format Tablett Toolbox.
 */
public class BaseFormatTabletToolbox extends BaseTabletToolbox implements DragToolboxController, DragToolboxHost {

    private ColorPickerViewTablet colorPicker;
    private NumberingPickerView numberingPicker;
    private FrameLayout colorPickerContainer;
    private FrameLayout numberingPickerContainer;

    /**
     * Construct the Format toolbox.
     *
     * @param context context
     * @param attrs Attribute settings
     */
    public BaseFormatTabletToolbox(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        this.init(context);
    }

    @Override
    protected final String getLayoutName() {
        // Name of the layout resource that this toolbox gives the base class.
        return "ged_tablet_format_toolbox";
    }

    @Override
    protected final void init(final Context toolboxFrame) {
        super.init(toolboxFrame);
        // On a device that is not a tablet, the pickers and containers stay null.
        if (!DeviceUtils.isTablet()) {
            this.setVisibility(View.GONE);

        } else {
            // Both containers are looked up inside toolboxLayout, not in this view.
            this.colorPickerContainer = (FrameLayout) this.toolboxLayout.findViewById(ResourceIds.getId("toolbox_colorpicker_container"));
            this.numberingPickerContainer = (FrameLayout) this.toolboxLayout.findViewById(ResourceIds.getId("toolbox_numberingpicker_container"));

            this.colorPicker = IoUtils.createColorPickerTablet(this.getContext());
            this.colorPicker.setHideListener(new ToolbarJumpAction(this));
            // The pickers are always visible inside their containers, so whether the user sees
            // them depends only on each container's visibility.
            this.colorPicker.setVisibility(View.VISIBLE);

            this.numberingPicker = IoUtils.createNumberingPicker(this.getContext());
            this.numberingPicker.setActionListener(new ToolbarScrollAction(this));
            this.numberingPicker.setVisibility(View.VISIBLE);

            this.colorPickerContainer.addView(this.colorPicker);
            this.numberingPickerContainer.addView(this.numberingPicker);
        }
    }

    @Override
    public final void dismiss() {
		// Hides the colour picker, and with it the overlay, before the base dismiss runs. The
		// numbering container is left as it is.
		if (this.colorPickerContainer.getVisibility() == View.VISIBLE) {
			hideColorPicker();
		}
		super.dismiss();
	}

    @Override
    public final void setGlyphCode(final int currentGlyphCode) {
        this.numberingPicker.setGlyphCode(currentGlyphCode);
    }

    @Override
    public final void showPanel(final int currentNumberingCode, final int currentNumberingGlyph, final ListTypeCallback selectedListener) {
        this.numberingPicker.setNumberingCode(currentNumberingCode);
        this.numberingPicker.setGlyphCode(currentNumberingGlyph);

        // The picked list type is reported to this callback.
        this.numberingPicker.callback = selectedListener;

        // Hides the main content so the numbering picker takes its place above the overlay.
        this.contentLayout.setVisibility(View.GONE);
        this.numberingPickerContainer.setVisibility(View.VISIBLE);
        this.showOverlay();
    }

    @Override
    public final void setColorMode(final ColorMode colorMode) {
        // Tab 1 is the swatch tab, which showColorPicker also opens with SWATCHES. Every other
        // mode selects tab 0.
        this.colorPicker.selectTab(colorMode == ColorMode.SWATCHES ? 1 : 0);
    }

    @Override
    public final void setColorModeListener(final ColorModeListener listener) {
        if (this.colorPicker != null) {
            this.colorPicker.setColorModeListener(listener);
        }
    }

    @Override
    public final void addSwatchColorListener(final SwatchColorListener swatchColorListener) {
        if (this.colorPicker != null) {
            this.colorPicker.addSwatchColorListener(swatchColorListener);
        }
    }

    @Override
    public final void setSwatchColors(final int[] solidColors, final int solidSnappedIndex) {
        if (this.colorPicker != null) {
            this.colorPicker.setColors(solidColors, solidSnappedIndex);
            // Loads the swatch colours, with the index of the snapped one, and switches the picker
            // to swatch mode.
            this.colorPicker.setColorMode(ColorMode.SWATCHES);
        }
    }

    @Override
    public final ColorMode getColorMode() {
        return this.colorPicker.getColorMode();
    }

    @Override
    public final void setColors(final int[] gradientColors) {
        this.colorPicker.setGradientColors(gradientColors);
    }

    @Override
    public final int getColorPickerHeight() {
        // Returns 0 when no picker exists, and also before the picker has been laid out.
        return (this.colorPicker != null) ? this.colorPicker.getHeight() : 0;
    }

    @Override
    public final void setSelectedListType(final int currentGlyphCode) {
        this.numberingPicker.selectGlyphCode(currentGlyphCode);
    }

    @Override
    public final void removeSwatchColorListener(final SwatchColorListener swatchColorListener) {
        if (this.colorPicker != null) {
            this.colorPicker.removeSwatchColorListener(swatchColorListener);
        }
    }

    @Override
    public final boolean isListPickerShown() {
        // Returns false on a device that is not a tablet, where the container was never looked up.
        return this.numberingPickerContainer != null && this.numberingPickerContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public final void setColor(final int colorValue) {
        int redComponent, greenComponent, blueComponent;

        // Alpha is dropped here, so only the exact value Color.TRANSPARENT (0) means "no colour".
        // Example: 0x00FF0000 still goes to selectColor as red 255, green 0, blue 0.
        redComponent = Color.red(colorValue);
        greenComponent = Color.green(colorValue);
        blueComponent = Color.blue(colorValue);

        if (colorValue == Color.TRANSPARENT) {
            this.selectNoColor();
        } else {
            this.colorPicker.selectColor(redComponent, greenComponent, blueComponent);
        }
    }

    @Override
    public final boolean isColorPickerVisible() {
        return this.colorPickerContainer != null && this.colorPickerContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public final void onOrientationChanged(final int localeId) {
        super.onOrientationChanged(localeId);

        // Runs after the base call; the pickers take the header colour and highlight as they stand at
        // that point.
        this.colorPicker.setHeaderColor(this.headerColor);
        this.colorPicker.setHighlightResource(this.highlightResource);

        this.numberingPicker.setHeaderColor(this.headerColor);
        this.numberingPicker.setHighlightResource(this.highlightResource);
    }

    @Override
    public final void showColorPicker() {
        // Always opens on the swatch tab in swatch mode, whatever mode was set before.
        this.colorPickerContainer.setVisibility(View.VISIBLE);
        this.colorPicker.setColorMode(ColorMode.SWATCHES);
        this.colorPicker.selectTab(1);
        this.showOverlay();
    }

    @Override
    public final void hideColorPicker() {
        // Pairs with showOverlay in showColorPicker. hideListPicker does the same two steps
        // in the other order.
        this.hideOverlay();
        this.colorPickerContainer.setVisibility(View.GONE);
    }

    @Override
    public final void hideListPicker() {
        // Reverses showPanel, but contentLayout stays hidden.
        this.numberingPickerContainer.setVisibility(View.GONE);
        this.hideOverlay();
    }

    @Override
    public final void showNoColorOption() {
        if (this.colorPicker != null) {
            this.colorPicker.showTransparentOption();
        }
    }

    @Override
    public final void hideNoColorOption() {
        if (this.colorPicker != null) {
            this.colorPicker.hideTransparentOption();
        }
    }

    @Override
    public final void showCustomColorOption() {
        // Unlike the options above, this call and its hide counterpart assume the picker exists.
        this.colorPicker.showGradientTab();
    }

    @Override
    public final void hideCustomColorOption() {
        this.colorPicker.hideGradientTab();
    }

    @Override
    public final void showAutoColorOption() {
        if (this.colorPicker != null) {
            this.colorPicker.showNoFillOption();
        }
    }

    @Override
    public final void hideAutoColorOption() {
        if (this.colorPicker != null) {
            this.colorPicker.hideNoFillOption();
        }
    }

    @Override
    public final void selectNoColor() {
        if (this.colorPicker != null) {
            this.colorPicker.selectNoColor();
        }
    }

    @Override
    public final void clearColorSelection() {
        if (this.colorPicker != null) {
            this.colorPicker.clearColorSelection();
        }
    }
}
