package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.BackGround;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the background of a slide (bg).
 */
public final class CommonSlideStubFactory extends LeafProcessor {

    public CommonSlideStubFactory(XPOIFullName currentName) {
        super(currentName);
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        if (xpp.getName().equals("bg"))
            return new BackGround(xpp);
        else
            return null;
    }
}
