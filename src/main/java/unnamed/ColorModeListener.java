package unnamed;

/**
 * Told when the user switches a colour picker between its swatches and its alternate picker.
 */
public interface ColorModeListener {

    void setColorMode(ColorMode mode);
}
