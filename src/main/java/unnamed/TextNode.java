package unnamed;

/**
 * XML tree node appending its text unescaped
 *
 */
public final class TextNode extends XmlNode {

    private String text = "";

    public TextNode(String text) {
        this.text = text;
    }

    @Override
    protected final StringBuilder appendTo(StringBuilder builder) {
        // Appended without escaping, unlike EscapedTextNode.
        builder.append(this.text);
        return builder;
    }
}
