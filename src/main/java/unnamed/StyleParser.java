/*
 * Builds a Style for each w:style element. When the element ends, it completes the style and adds
 * it to a style registry. Subclasses reuse this end handling and change only which element is
 * matched and which object is built.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.Style;
import org.xmlpull.v1.XmlPullParser;

/**
 * Subclass to parse document styles and add them to the style
 * registry, or to the shared document blocks when no registry is given.
 */
public class StyleParser extends ElementHandler {
    /**
     * The registry to fill. It is null when the no-argument constructor is used, in which case
     * styles go to the registry held by DocumentBlocks.getInstance().
     */
    private StyleRegistry styleTable;

    public StyleParser() { }

    public StyleParser(StyleRegistry styleTable) {
        this.styleTable = styleTable;
    }

    @Override
    public XPOIFullName getElementName() {
        return XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "style");
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser rootReader, XPOIStubObject parent) {
        return new Style(rootReader);
    }

    @Override
    public final void endElement(XmlPullParser tagReader,
            XPOIStubObject currentTarget, XPOIStubObject consumedTarget) {
        if (consumedTarget == null) {
            throw new IllegalArgumentException("Illegal parsedStubObject == null ! tag: "
                + tagReader.getName());
        }

        // finishElement runs before the style is registered, so the registry always receives a
        // completed style.
        consumedTarget.finishElement();
        if (this.styleTable != null) {
            // The cast to Style throws ClassCastException if createObject produced some other
            // type.
            this.styleTable.addStyle((Style)consumedTarget);
        } else {
            DocumentBlocks.getInstance().getStyleRegistry().addStyle((Style)consumedTarget);
        }
    }
}
