package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.TextBody;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the text body of a shape or table cell (txBody).
 */
public final class TextBodyStubFactory extends LeafProcessor {

    public TextBodyStubFactory() {
        super(SlideNames.TXBODY);
    }

    public TextBodyStubFactory(XPOIFullName currentName) {
        super(currentName);
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        if (xpp.getName().equals("txBody"))
            return new TextBody(xpp);
        else
            return null;
    }
}
