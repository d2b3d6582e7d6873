package unnamed;

/**
 * The box of one laid-out character: its edges and baseline, the character and its code in the
 * font, the text run that draws it, its index in the text, and the neighbouring boxes.
 */
public final class CharBox {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int baseline;
    public char character;
    public char code;
    public TextRun run;
    public int index;
    public CharBox next;
    public CharBox prev;

    public CharBox(int left, int top, int right, int bottom, int baseline, char character, char code, TextRun run) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.baseline = baseline;
        this.character = character;
        this.code = code;
        this.run = run;
    }
}
