package unnamed;

/**
 * Applies a number format code, chosen in the number-format panel, to the selected cells.
 */
public interface FormatCallback {

    void applyFormat(String formatCode);
}
