/*
 * A text node whose appendTo writes its text through XmlEscaper.escape, unlike TextNode, which
 * appends text unchanged.
 */
package unnamed;

/**
 * XML tree node appending its text escaped
 *
 */
public final class EscapedTextNode extends XmlNode {

    private String text = "";

    public EscapedTextNode(String text) {
        this.text = text;
    }

    @Override
    protected final StringBuilder appendTo(StringBuilder builder) {
        builder.append(XmlEscaper.escape(this.text));
        return builder;
    }
}
