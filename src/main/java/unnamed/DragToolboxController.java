package unnamed;

/**
 * The colour picker side of a toolbox, as the format views use it: the phone's drag toolbox
 * (BaseDragToolbox) and the tablet's format toolbox (BaseFormatTabletToolbox) implement it.
 */
public interface DragToolboxController
{

	/**
	 * Returns the currently active color mode.
	 */
	public ColorMode getColorMode();

	/**
	 * Set a new color mode.
	 * 
	 * @param mode the new color mode.
	 */
	public void setColorMode(ColorMode mode);

	/**
	 * Sets the ColorModeListener of this toolbox's colour picker.
	 * 
	 * @param listener
	 */
	public void setColorModeListener(ColorModeListener listener);

	/**
	 * Registers a listener for swatch color changes. Pair it with removeSwatchColorListener when
	 * the listener's owner goes away, so the toolbox does not keep it.
	 */
	public void addSwatchColorListener(SwatchColorListener listener);

	/**
	 * Sets the colours of the picker's alternate (custom) colour set.
	 * 
	 * @param newSwatchColors the custom colors.
	 */
	public void setColors(int[] newSwatchColors);

	/**
	 * Adds a list of custom colors to the swatch drawer of this toolbox.
	 * 
	 * @param newSwatchColors the custom colors.
	 * @param selectedIndex the index of the selected color.
	 */
	public void setSwatchColors(int[] newSwatchColors, int selectedIndex);

	/**
	 * Returns the height of the colour picker, 0 when there is none.
	 */
	public int getColorPickerHeight();

	/**
	 * Removes a previously added SwatchColorListener.
	 * 
	 * @param listener to be removed.
	 */
	public void removeSwatchColorListener(SwatchColorListener listener);

	/**
	 * Set the currently selected color of the swatch drawer; 0 selects "no color".
	 * 
	 * @param id is the color to select.
	 */
	public void setColor(int id);

	/**
	 * Reports whether the colour picker is showing; showColorPicker and hideColorPicker change this.
	 */
	public boolean isColorPickerVisible();

	/**
	 * Offers the "automatic" colour among the swatches.
	 */
	public void showAutoColorOption();

	/**
	 * Shows the colour picker.
	 */
	public void showColorPicker();

	/**
	 * Hides the colour picker.
	 */
	public void hideColorPicker();

	/**
	 * Withdraws the "automatic" colour.
	 */
	public void hideAutoColorOption();

	/**
	 * Offers the "no colour" choice among the swatches.
	 */
	public void showNoColorOption();

	/**
	 * Clears the colour selection of the picker.
	 */
	public void clearColorSelection();

	/**
	 * Selects "no colour" in the picker.
	 */
	public void selectNoColor();

	/**
	 * Withdraws the "no colour" choice.
	 */
	public void hideNoColorOption();

	/**
	 * Offers the custom (alternate) colours through the picker's mode switch.
	 */
	public void showCustomColorOption();

	/**
	 * Withdraws the custom colours; the picker stays on its swatches.
	 */
	public void hideCustomColorOption();
}
