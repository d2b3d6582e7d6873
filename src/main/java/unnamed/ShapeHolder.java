package unnamed;

/**
 * The owner of the shape whose text a {@link TextEditor} edits; the slides activity is one.
 */
public interface ShapeHolder {

    /** Called before typed text goes into the shape. */
    void beforeTextInput();
}
