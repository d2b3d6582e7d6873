/*
 * Turns DrawingML geometry elements into model objects as the parser meets each start tag.
 * createObject is a chain of name tests. Preset geometry, custom geometry, the adjust-value list
 * and a path each get their own model class, every other listed geometry element gets a plain
 * XPOIStubObject, and a name not in the list gets null.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.geom.AvLst;
import org.apache.poi.xslf.model.geom.CustGeom;
import org.apache.poi.xslf.model.geom.Path;
import org.apache.poi.xslf.model.geom.PrstGeom;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds shape geometry: preset and custom geometry, adjust values, guides, handles, connection
 * sites, the text rectangle and the path list with its drawing commands.
 */
public final class GeometryStubFactory extends LeafProcessor {

    /**
     * The element's full name is handed to the LeafProcessor base unchanged.
     */
    public GeometryStubFactory(XPOIFullName currentName) {
        super(currentName);
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        // Only the name the parser reports is compared, case-sensitively, and the first match
        // wins. Every name in the chain is distinct, so the order of the branches does not change
        // the result. Giving one of the generic elements its own model class means changing only
        // its branch.
        if (xpp.getName().equals("prstGeom"))
            return new PrstGeom(xpp);
        else if (xpp.getName().equals("custGeom"))
            return new CustGeom(xpp);
        else if (xpp.getName().equals("avLst"))
            return new AvLst(xpp);
        else if (xpp.getName().equals("path"))
            return new Path(xpp);
        else if (xpp.getName().equals("gdLst"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("gd"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("ahLst"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("ahXY"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("ahPolar"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("cxnLst"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("cxn"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("rect"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("pathLst"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("moveTo"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("lnTo"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("arcTo"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("quadBezTo"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("cubicBezTo"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("close"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("pt"))
            return new XPOIStubObject(xpp);
        else
            return null;
    }
}
