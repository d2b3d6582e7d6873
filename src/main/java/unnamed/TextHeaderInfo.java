package unnamed;

/**
 * A text of a .ppt slide as found by its header: the header atom with the text type, the index
 * of the text among the slide's texts, and where it was found (0 in the slide list of the
 * document, 1 in a shape's own text box).
 */
public class TextHeaderInfo {

    public final TextHeaderRecord textHeader;
    private final int textIndex;
    private final int sourceType;

    public TextHeaderInfo(TextHeaderRecord textHeader, int textIndex, int sourceType) {
        this.textHeader = textHeader;
        this.textIndex = textIndex;
        this.sourceType = sourceType;
    }

    public final int getTextType() {
        return textHeader.getTextType();
    }

    public final int getTextIndex() {
        return textIndex;
    }

    public final int getSourceType() {
        return sourceType;
    }
}
