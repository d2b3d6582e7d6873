package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFRootObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the root of a notes master part (notesMaster).
 */
public final class NotesStubFactory extends LeafProcessor {

    public NotesStubFactory() {
        super(SlideNames.NOTES_MASTER);
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        if (xpp.getName().equals("notesMaster"))
            return new XSLFRootObject(xpp);
        else
            return null;
    }
}
