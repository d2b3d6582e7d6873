package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.TextBreak;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds a line break (br).
 */
public final class LineBreakStubFactory extends LeafProcessor {

    public LineBreakStubFactory() {
        super(ElementNames.BREAK);
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        if (xpp.getName().equals("br"))
            return new TextBreak(xpp);
        else
            return null;
    }
}
