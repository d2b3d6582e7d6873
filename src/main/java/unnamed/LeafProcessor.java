package unnamed;

import org.apache.poi.commonxml.XPOIFullName;

/**
 * The handler of one element name whose node is a plain stub holding the element's attributes and
 * children; the stub factories extend it to build model objects instead.
 */
public class LeafProcessor extends ElementHandler {

    private final XPOIFullName elementName;

    public LeafProcessor(XPOIFullName elementName) {
        this.elementName = elementName;
    }

    @Override
    public XPOIFullName getElementName() {
        return elementName;
    }
}
