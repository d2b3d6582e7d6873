package unnamed;

/**
 * Stores text and a visibility flag that stays true until hide.
 */
public final class TextState {
    private String text;
    public boolean visible = true;


    public final void hide() {
        visible = false;
    }


    public final void setText(String text) {
        this.text = text;
    }
}
