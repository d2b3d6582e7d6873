package unnamed;

import org.apache.poi.xwpf.usermodel.TextPosition;

/**
 * Implemented by code that must follow the cursor as it moves.
 */
public interface CursorListener {

    /**
     * Is called when the cursor position got updated.
     *
     * @param newPosition the updated text position
     */
    void onCursorMoved(TextPosition newPosition);

    /**
     * Called when no further cursor events follow.
     */
    void onFinish();
}
