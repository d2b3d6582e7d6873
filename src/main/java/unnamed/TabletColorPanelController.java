/*
 * Adapts the tablet ColorPickerViewTablet, a child of FormatToolboxTablet's panel container, to
 * the Settings interface. Showing makes the picker the container's only visible child, opens it on
 * the swatch tab and then tells the toolbox; hiding tells the toolbox first and hides the whole
 * container. Colour mode maps to picker tabs, swatches to tab 1 and any other mode to tab 0.
 * Registered on the picker as a HideCallback, it hides itself when the picker calls back.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorPickerViewTablet;
import com.qo.android.quickpoint.smtoolbox.FormatToolboxTablet;

public final class TabletColorPanelController implements Settings, HideCallback {
	private FormatToolboxTablet toolbox;
	private ColorPickerViewTablet colorPicker;
	private FrameLayout panelContainer;
	
	public TabletColorPanelController(final FormatToolboxTablet toolbox, final ColorPickerViewTablet colorPicker) {
		this.toolbox = toolbox;
		this.colorPicker = colorPicker;
		// The container is fetched once; show, hide and isVisible all act on it.
		panelContainer = toolbox.getPanelContainer();
		// A colour chosen in the picker hides it, and the tab content comes back.
		colorPicker.setHideListener(this);
	}

	/**
	 * Called back by the picker through the hide listener set in the constructor.
	 */
	@Override
	public final void execute() {
		hide();
	}
	
	@Override
	public final ColorMode getMode() {
		return colorPicker.getColorMode();
	}

	@Override
	public final void setMode(final ColorMode mode) {
		// Example: SWATCHES selects tab 1, any other mode tab 0.
		colorPicker.selectTab((mode==ColorMode.SWATCHES) ? 1 : 0);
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
		if(null != colorPicker){
			colorPicker.setColorsAndSelect(swatchColors, colorToSelect);
			colorPicker.setColorMode(ColorMode.SWATCHES);
		}
	}

	@Override
	public final int getPanelHeight() {
		return (null != colorPicker) ? colorPicker.getHeight() : 0;
	}
	
	@Override
	public final void removeColorChangeListener(final SwatchColorListener l) {
		if(null != colorPicker){
			colorPicker.removeSwatchColorListener(l);
		}
	}
	
	@Override
	public final void setColor(final int color) {
		final int colorR = Color.red(color);
		final int colorG = Color.green(color);
		final int colorB = Color.blue(color);
		// Same rule as on smartphones: exactly 0 clears the selection, any other value selects its
		// RGB channels and alpha is ignored.
		if(0 == color){
			clearColor();
		} else {
			colorPicker.selectColor(colorR, colorG, colorB);
		}
	}
	
	@Override
	public final boolean isVisible() {
		// True whenever the container is showing, whichever child in it is visible.
		return (panelContainer != null && panelContainer.getVisibility()==View.VISIBLE);
	}
	
	@Override
	public final void show() {
    	// Hides every sibling in the container so only the picker shows.
    	for (int index = 0; index < panelContainer.getChildCount(); index++) {
            final View current = panelContainer.getChildAt(index);
            if(colorPicker.equals(current)){
            	current.setVisibility(View.VISIBLE);
            } else {
            	current.setVisibility(View.GONE);
            }
        }

		panelContainer.setVisibility(View.VISIBLE);
		// Always opens on swatches, whatever mode was set before.
		colorPicker.setColorMode(ColorMode.SWATCHES);
		colorPicker.selectTab(1);
		// The toolbox is told only after the container is visible.
		toolbox.onPanelShown();
	}
	
	@Override
	public final void hide() {
		// The toolbox is told before the container is hidden.
		toolbox.onPanelHidden();
    	panelContainer.setVisibility(View.GONE);
	}
	
	@Override
	public final void pause() {
		if(null != colorPicker){
			colorPicker.pause();
		}
	}
	
	@Override
	public final void resume() {
		if(null != colorPicker){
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
		if(null != colorPicker){
			colorPicker.reset();
		}
	}

	@Override
	public final void commit() {
		if(null != colorPicker){
			colorPicker.commit();
		}
	}

	@Override
	public final void clearColor() {
		if(null != colorPicker){
			colorPicker.clearColor();
		}
	}

	@Override
	public final void cancel() {
		if(null != colorPicker){
			colorPicker.cancel();
		}
	}
}
