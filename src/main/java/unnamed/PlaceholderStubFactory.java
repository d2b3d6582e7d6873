package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.HandoutMasterIdList;
import org.apache.poi.xslf.model.NotesMasterId;
import org.apache.poi.xslf.model.NotesMasterIdList;
import org.apache.poi.xslf.model.nonvisual.Ph;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the placeholder of a shape (ph) and the notes and handout master id lists.
 */
public final class PlaceholderStubFactory extends LeafProcessor {

    public PlaceholderStubFactory(XPOIFullName currentName) {
        super(currentName);
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        if (xpp.getName().equals("ph"))
            return new Ph(xpp);
        else if (xpp.getName().equals("notesMasterIdLst"))
            return new NotesMasterIdList(xpp);
        else if (xpp.getName().equals("notesMasterId"))
            return new NotesMasterId(xpp);
        else if (xpp.getName().equals("handoutMasterIdLst"))
            return new HandoutMasterIdList(xpp);
        else
            return null;
    }
}
