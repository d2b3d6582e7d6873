package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.BackgroundProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the background properties of a slide (bgPr).
 */
public final class CommentStubFactory extends LeafProcessor {

    public CommentStubFactory(XPOIFullName currentName) {
        super(currentName);
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        if (xpp.getName().equals("bgPr"))
            return new BackgroundProperties(xpp);
        else
            return null;
    }
}
