package unnamed;

/**
 * Callback receiving a submitted text string.
 */
public interface TextSubmitListener {
    void onTextSubmitted(String text);
}
