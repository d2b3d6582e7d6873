package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.TextField;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds a text field (fld).
 */
public final class FieldStubFactory extends LeafProcessor {

    public FieldStubFactory() {
        super(ElementNames.TEXT_FIELD);
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        if (xpp.getName().equals("fld"))
            return new TextField(xpp);
        else
            return null;
    }
}
