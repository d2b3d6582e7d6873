/*
 * Pairs a font with a half-open character range `[start, end)` of a text box's contents, so each
 * range is laid out with one font.
 */
package unnamed;

final class FontRange {
    FontHolder font;
    int start;
    int end;
    private TextBoxAppearance owner;

    FontRange(TextBoxAppearance owner, FontHolder fontHolder, int start, int end) {
        this.owner = owner;
        this.font = fontHolder;
        this.start = start;
        this.end = end;
    }
}
