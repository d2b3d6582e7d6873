package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.GroupFill;
import org.apache.poi.xslf.model.NoFill;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.usermodel.PatternFill;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds solid, empty, group and pattern fills.
 */
public final class FillStubFactory extends LeafProcessor {

    public FillStubFactory(XPOIFullName currentName) {
        super(currentName);
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        if (xpp.getName().equals("solidFill"))
            return new SolidFill(xpp);
        else if (xpp.getName().equals("noFill"))
            return new NoFill(xpp);
        else if (xpp.getName().equals("grpFill"))
            return new GroupFill(xpp);
        else if (xpp.getName().equals("pattFill"))
            return new PatternFill(xpp);
        else
            return null;
    }
}
