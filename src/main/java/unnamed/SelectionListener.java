package unnamed;

/**
 *
 * Defines functionality used to manipulate the text caret
 */
public interface SelectionListener {
    /**
     * Sets the caret position
     * @param position The position to set
     */
    void setPosition(int position);

    /**
     * Gets the current position of the caret
     * @return The position of the caret
     */
    int getPosition();
}
