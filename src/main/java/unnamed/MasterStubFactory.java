package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFRootObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the root of a handout master part (handoutMaster).
 */
public final class MasterStubFactory extends LeafProcessor {

    public MasterStubFactory() {
        super(SlideNames.HANDOUT_MASTER);
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        if (xpp.getName().equals("handoutMaster"))
            return new XSLFRootObject(xpp);
        else
            return null;
    }
}
