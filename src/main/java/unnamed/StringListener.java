package unnamed;

/**
 * Receives the text entered in a note dialog (NoteEditorDialog).
 */
public interface StringListener {
    void onTextEntered(String text);
}
