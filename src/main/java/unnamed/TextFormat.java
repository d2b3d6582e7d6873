package unnamed;

/**
 * Text settings of a chart label read from a binary workbook; the type tells how the text is
 * drawn (0 transparent background, otherwise opaque).
 */
public final class TextFormat {
    public int type;

    public int getType() {
        return type;
    }
}
