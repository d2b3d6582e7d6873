package unnamed;

/**
 * Receives the value chosen in the PDF viewer's colour dialog (ColorPickerDialog): a colour, or
 * for a border a width.
 */
public interface ColorChoiceListener {
    void onColorSelected(int value);
}
