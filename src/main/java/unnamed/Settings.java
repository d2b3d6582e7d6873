package unnamed;

/**
 * The colour panel of a formatting toolbox (phone or tablet), as the format panels use it: it
 * shows the colour picker, passes the chosen colour to a listener and can be paused, committed or
 * cancelled.
 */
public interface Settings {

    ColorMode getMode();

    void setMode(ColorMode mode);

    void setColorPickerListener(ColorModeListener listener);

    /** The listener told of the colour chosen. */
    void setColorChangeListener(SwatchColorListener listener);

    void removeColorChangeListener(SwatchColorListener listener);

    void setColors(int[] colors);

    void setColorsAndSelect(int[] swatchColors, int colorToSelect);

    int getPanelHeight();

    /** Shows the colour as chosen (0 for no colour). */
    void setColor(int color);

    boolean isVisible();

    void show();

    void hide();

    void pause();

    void resume();

    void enableEditing();

    void disableEditing();

    void reset();

    void commit();

    void clearColor();

    void cancel();
}
