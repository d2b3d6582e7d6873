package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the drawing guides of the view properties (guideLst, guide).
 */
public final class GuideStubFactory extends LeafProcessor {

    public GuideStubFactory(XPOIFullName currentName) {
        super(currentName);
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        if (xpp.getName().equals("guideLst"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("guide"))
            return new XPOIStubObject(xpp);
        else
            return null;
    }
}
