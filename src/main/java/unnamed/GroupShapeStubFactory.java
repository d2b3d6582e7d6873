package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.ShapeProperties;
import org.apache.poi.xslf.model.nonvisual.CNonVisualSpPicPr;
import org.apache.poi.xslf.model.nonvisual.NonVisualPropSpPic;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the properties of group shapes (non-visual and visual group properties) and DrawingML
 * shape properties.
 */
public final class GroupShapeStubFactory extends LeafProcessor {

    public GroupShapeStubFactory(XPOIFullName currentName) {
        super(currentName);
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        if (xpp.getName().equals("grpSpPr"))
            return new ShapeProperties(xpp);
        else if (xpp.getName().equals("spPr"))
            return new ShapeProperties(xpp);
        else if (xpp.getName().equals("nvGrpSpPr"))
            return new NonVisualPropSpPic(xpp);
        else if (xpp.getName().equals("cNvGrpSpPr"))
            return new CNonVisualSpPicPr(xpp);
        else
            return null;
    }
}
