package unnamed;

import org.apache.poi.hslf.model.textproperties.TextPropCollection;

/**
 * Carries the binary (.ppt) text property collection of a paragraph on the paragraph's range of
 * the editable text, so the paragraph is written back with it.
 */
public final class TextPropSpan {

    private final TextPropCollection textProps;

    public TextPropSpan(TextPropCollection textProps) {
        this.textProps = textProps;
    }

    public TextPropCollection getTextProps() {
        return textProps;
    }
}
