package unnamed;

/**
 * Base class for elements of the XML tree
 *
 */
public class XmlNode {

    /**
     * Subclasses append their markup to builder and return it; the base appends nothing.
     */
    protected StringBuilder appendTo(StringBuilder builder) {
        return builder;
    }

    public final String render() {
        StringBuilder res = new StringBuilder();
        return appendTo(res).toString();
    }

    @Override
    public String toString() {
        return this.render();
    }
}
