package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.Presentation;
import org.apache.poi.xslf.usermodel.ViewProps;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the presentation part (presentation) and the view properties (viewPr).
 */
public final class PresentationStubFactory extends LeafProcessor {

    public PresentationStubFactory(XPOIFullName currentName) {
        super(currentName);
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        if (xpp.getName().equals("presentation"))
            return new Presentation(xpp);
        else if (xpp.getName().equals("viewPr"))
            return new ViewProps(xpp);
        else
            return null;
    }
}
