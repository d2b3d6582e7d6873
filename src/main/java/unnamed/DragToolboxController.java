package unnamed;

/**
 * Contains method only used by the controller of the DragToolbox.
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
	 * Adds a new ColorModeListener to the list of listeners for this toolbox.
	 * 
	 * @param listener
	 */
	public void addColorModeListener(ColorModeListener listener);

	/**
	 * Registers a listener for swatch color changes. Pair it with removeSwatchColorListener when
	 * the listener's owner goes away, so the toolbox does not keep it.
	 */
	public void addSwatchColorListener(SwatchColorListener listener);

	/**
	 * Adds a list of custom colors to the swatch drawer of this toolbox.
	 * 
	 * @param newSwatchColors the custom colors.
	 */
	public void setSwatchColors(int[] newSwatchColors);

	/**
	 * Adds a list of custom colors to the swatch drawer of this toolbox.
	 * 
	 * @param newSwatchColors the custom colors.
	 * @param selectedIndex the index of the selected color.
	 */
	public void setSwatchColors(int[] newSwatchColors, int selectedIndex);

	/**
	 * Returns the currently selected swatch color.
	 */
	public int getSelectedSwatch();

	/**
	 * Removes a previously added SwatchColorListener.
	 * 
	 * @param listener to be removed.
	 */
	public void removeSwatchColorListener(SwatchColorListener listener);

	/**
	 * Set the currently selected color of the swatch drawer.
	 * 
	 * @param id is the id of the color to select.
	 */
	public void setSelectedSwatch(int id);

	/**
	 * Reports whether the controller is showing; show and hide are the calls meant to change this.
	 */
	public boolean isVisible();

	/**
	 * Initialize the controller.
	 */
	public void initialize();

	/**
	 * Tell the controller to show.
	 */
	public void show();

	/**
	 * Tell the controller to hide.
	 */
	public void hide();

	/**
	 * Update the controller.
	 */
	public void update();

	/**
	 * Reset the controller.
	 */
	public void reset();

	/**
	 * Inform the controller that it is being cleared.
	 */
	public void clear();

	/**
	 * User has tapped the apply button of the DragToolboxView.
	 */
	public void apply();

	/**
	 * User has tapped the cancel button of the DragToolboxView.
	 */
	public void cancel();

	/**
	 * This method is called when the {@link DragToolboxController} is no longer needed.
	 */
	public void dismiss();

	/**
	 * Refreshes what the controller presents. Unlike reset, clear or dismiss, nothing here
	 * promises to discard state.
	 */
	public void refresh();
}
