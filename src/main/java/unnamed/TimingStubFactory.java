package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.animation.TimeNodeList;
import org.apache.poi.xslf.usermodel.animation.Timing;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the timing of a slide (timing) and its time node list (tnLst).
 */
public final class TimingStubFactory extends LeafProcessor {

    public TimingStubFactory(XPOIFullName currentName) {
        super(currentName);
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        if (xpp.getName().equals("timing"))
            return new Timing(xpp);
        else if (xpp.getName().equals("tnLst"))
            return new TimeNodeList(xpp);
        else
            return null;
    }
}
