package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.Style;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds a Style from a w:style element and registers it with the open document once it is read.
 */
public final class StyleProcessor extends ElementHandler {
    private static final XPOIFullName NAME = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "style");

    @Override
    public XPOIFullName getElementName() {
        return NAME;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parent) {
        return new Style(xpp);
    }

    @Override
    public void endElement(XmlPullParser xpp, XPOIStubObject parent, XPOIStubObject child) {
        child.finishElement();
        DocumentBlocks.getInstance().getStyleRegistry().addStyle((Style) child);
    }
}
