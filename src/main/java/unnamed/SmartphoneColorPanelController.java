/*
 * Adapts the smartphone ColorPickerView, hosted in FormatToolboxSmartphone, to Settings, the type
 * FontFormatPanel takes as its colour panel. Most calls pass straight to the picker. Showing
 * selects the picker in the toolbox's drag toolbox, hiding hides the toolbox panel, and visibility
 * is read from the picker view itself.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

import com.qo.android.quickcommon.dragtoolbox.ui.DragToolboxView;
import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorPickerView;
import com.qo.android.quickpoint.smtoolbox.FormatToolboxSmartphone;

/**
 * Controller around smartphone color picker view.
 *
 */
public final class SmartphoneColorPanelController implements Settings {
	private FormatToolboxSmartphone toolbox;
	private ColorPickerView colorPicker;
	private DragToolboxView dragToolbox;
	
	public SmartphoneColorPanelController(final FormatToolboxSmartphone toolbox, final ColorPickerView colorPicker) {
		this.toolbox = toolbox;
		this.colorPicker = colorPicker;
		// The drag toolbox is fetched once here; show relies on it.
		dragToolbox = toolbox.getDragToolbox();
	}

	@Override
	public final ColorMode getMode() {
		return colorPicker.getColorMode();
	}

	@Override
	public final void setMode(final ColorMode mode) {
		colorPicker.setColorMode(mode);
	}
	
	@Override
	public final void setColorPickerListener(final ColorModeListener l) {
		if (null != colorPicker) {
			colorPicker.setColorModeListener(l);
		}
	}
	
	@Override
	public final void setColorChangeListener(final SwatchColorListener l) {
		if (null != colorPicker) {
			colorPicker.addSwatchColorListener(l);
		}
	}
	
	@Override
	public final void setColors(final int[] colors) {
		colorPicker.setColors(colors);
	}

	@Override
	public final void setColorsAndSelect(final int[] swatchColors, final int colorToSelect) {
		if (null != colorPicker) {
			// After the swatches are loaded the picker is forced into swatch mode.
			colorPicker.setColorsAndSelect(swatchColors, colorToSelect);
			colorPicker.setColorMode(ColorMode.SWATCHES);
		}
	}

	@Override
	public final int getPanelHeight() {
		// Reports 0 when there is no picker.
		return (null != colorPicker) ? colorPicker.getHeight() : 0;
	}
	
	@Override
	public final void removeColorChangeListener(final SwatchColorListener l) {
		if (null != colorPicker) {
			colorPicker.removeSwatchColorListener(l);
		}
	}
	
	@Override
	public final void setColor(final int color) {
		// Only the RGB channels are passed on, and a value of exactly 0 clears the selection
		// instead. Opaque black 0xFF000000 is not 0, so it selects (0, 0, 0), while 0xFFFF0000
		// selects (255, 0, 0).
		final int colorR = Color.red(color);
		final int colorG = Color.green(color);
		final int colorB = Color.blue(color);
		if (0 == color) {
			clearColor();
		} else {
			colorPicker.selectColor(colorR, colorG, colorB);
		}
	}
	
	@Override
	public final boolean isVisible() {
		// Visible means the picker view itself is VISIBLE.
		return ((colorPicker != null) && (colorPicker.getVisibility() == View.VISIBLE));
	}
	
	@Override
	public final void show() {
		dragToolbox.selectContent(colorPicker);
	}
	
	@Override
	public final void hide() {
		// Hiding goes through the toolbox rather than the picker.
		toolbox.hidePanel();
	}
	
	@Override
	public final void pause() {
		if (colorPicker != null) {
			colorPicker.pause();
		}
	}
	
	@Override
	public final void resume() {
		if (colorPicker != null) {
			colorPicker.resume();
		}
	}
	

	@Override
	public final void enableEditing() {
		colorPicker.enableEditing();
	}

	@Override
	public final void disableEditing() {
		colorPicker.disableEditing();
	}

	@Override
	public final void reset() {
		if (colorPicker != null) {
			colorPicker.reset();
		}
	}

	@Override
	public final void commit() {
		if (colorPicker != null) {
			colorPicker.commit();
		}
	}

	@Override
	public final void clearColor() {
		if (colorPicker != null) {
			colorPicker.clearColor();
		}
	}

	@Override
	public final void cancel() {
		if (colorPicker != null) {
			colorPicker.cancel();
		}
	}
}
