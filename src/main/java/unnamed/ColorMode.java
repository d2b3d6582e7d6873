package unnamed;

/**
 * Which part of a colour picker is shown: the grid of colour swatches, or the alternate
 * (free) colour picker.
 */
public enum ColorMode {
    SWATCHES, ALTERNATE
}
