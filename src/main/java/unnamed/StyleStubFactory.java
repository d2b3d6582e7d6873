package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.FillReference;
import org.apache.poi.xslf.model.FontRef;
import org.apache.poi.xslf.model.LnRef;
import org.apache.poi.xslf.model.XSLFRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the references of a shape style to the theme (fill, line, font and effect references)
 * and table background and style elements.
 */
public final class StyleStubFactory extends LeafProcessor {

    public StyleStubFactory(XPOIFullName currentName) {
        super(currentName);
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        if (xpp.getName().equals("fillRef"))
            return new FillReference(xpp);
        else if (xpp.getName().equals("lnRef"))
            return new LnRef(xpp);
        else if (xpp.getName().equals("fontRef"))
            return new FontRef(xpp);
        else if (xpp.getName().equals("effectRef"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("tblBg"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("tableStyle"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("objectDefaults"))
            return new XPOIStubObject(xpp);
        else
            return null;
    }
}
