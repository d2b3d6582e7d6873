/*
 * Builds an AbstractShape model object from the parser when the current element is a plain shape,
 * connector shape or picture tag.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.xmlpull.v1.XmlPullParser;

/**
 * Factory class for Shape objects.
 */
public final class ShapeStubFactory extends LeafProcessor {
    public ShapeStubFactory(XPOIFullName currentName) {
        super(currentName);
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        // All three tag names map to the same AbstractShape class, and any other name gives null.
        if (xpp.getName().equals("sp")
                ||(xpp.getName().equals("cxnSp"))
                ||(xpp.getName().equals("pic")))
            return new AbstractShape(xpp);
        else
            return null;
    }
}
