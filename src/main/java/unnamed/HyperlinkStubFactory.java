package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.nonvisual.HlinkClick;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the click hyperlink of a shape or text run (hlinkClick).
 */
public final class HyperlinkStubFactory extends LeafProcessor {

    public HyperlinkStubFactory(XPOIFullName currentName) {
        super(currentName);
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        if (xpp.getName().equals("hlinkClick"))
            return new HlinkClick(xpp);
        else
            return null;
    }
}
