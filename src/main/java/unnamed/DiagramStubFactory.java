package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the reference of a graphic frame to the parts of a diagram (relIds).
 */
public final class DiagramStubFactory extends LeafProcessor {

    public DiagramStubFactory(XPOIFullName currentName) {
        super(currentName);
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        if (xpp.getName().equals("relIds"))
            return new XPOIStubObject(xpp);
        else
            return null;
    }
}
