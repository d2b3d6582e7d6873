/*
 * Turns a shape group tag or a shape tree tag at the parser's current element into its matching
 * model object, built from that parser.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.ShapeGroup;
import org.apache.poi.xslf.usermodel.ShapeTree;
import org.xmlpull.v1.XmlPullParser;

/**
 * Factory class for Shape Group and Shape Tree (group and tree of shapes) objects.
 */
public final class ShapeTreeStubFactory extends LeafProcessor {
 
    public ShapeTreeStubFactory(XPOIFullName currentName) {
        super(currentName);
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        // Tag names are matched exactly, so grpSp and spTree can never both match.
        if (xpp.getName().equals("grpSp"))
            return new ShapeGroup(xpp);
        else if (xpp.getName().equals("spTree"))
            return new ShapeTree(xpp);

        // Any tag other than grpSp or spTree falls through to here and gets no object.
        return null;
    }
     
}
