/*
 * Turns DrawingML elements read by an XmlPullParser into model stubs for a shape's transform, 3D
 * scene and 3D shape properties, flat text and locks. The name given at construction goes to
 * LeafProcessor, and for each element createObject picks the model type from the element's name
 * alone, ignoring the parent stub. Elements with no model of their own (offsets, child extents,
 * lock flags) become generic XPOIStubObject instances. extrusionClr is kept as an
 * XSLFRoundtripContainer, and any other name gives null.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.Anchor;
import org.apache.poi.xslf.model.Backdrop;
import org.apache.poi.xslf.model.BevelB;
import org.apache.poi.xslf.model.BevelT;
import org.apache.poi.xslf.model.Camera;
import org.apache.poi.xslf.model.ContourClr;
import org.apache.poi.xslf.model.LightRig;
import org.apache.poi.xslf.model.Norm;
import org.apache.poi.xslf.model.Rot;
import org.apache.poi.xslf.model.Scene3d;
import org.apache.poi.xslf.model.Sp3D;
import org.apache.poi.xslf.model.Up;
import org.apache.poi.xslf.model.XSLFRoundtripContainer;
import org.apache.poi.xslf.model.xfrm.Transform;
import org.apache.poi.xslf.usermodel.FlatText;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the transform of a shape (xfrm with offset and extents), its 3D scene and shape
 * properties, and shape locks.
 */
public final class TransformStubFactory extends LeafProcessor {

    public TransformStubFactory(XPOIFullName currentName) {
        super(currentName);
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        // Names are compared exactly and case-sensitively, so a prefixed or differently cased name
        // falls through to null. getName() must not be null, and XmlPullParser guarantees a name
        // only on start and end tags, so a call on a text event throws NullPointerException. A new
        // element needs a new branch before the final else.
        if (xpp.getName().equals("xfrm"))
            return new Transform(xpp);
        else if (xpp.getName().equals("off"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("chOff"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("chExt"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("scene3d"))
            return new Scene3d(xpp);
        else if (xpp.getName().equals("sp3d"))
            return new Sp3D(xpp);
        else if (xpp.getName().equals("camera"))
            return new Camera(xpp);
        else if (xpp.getName().equals("lightRig"))
            return new LightRig(xpp);
        else if (xpp.getName().equals("backdrop"))
            return new Backdrop(xpp);
        else if (xpp.getName().equals("anchor"))
            return new Anchor(xpp);
        else if (xpp.getName().equals("norm"))
            return new Norm(xpp);
        else if (xpp.getName().equals("up"))
            return new Up(xpp);
        else if (xpp.getName().equals("rot"))
            return new Rot(xpp);
        else if (xpp.getName().equals("bevelT"))
            return new BevelT(xpp);
        else if (xpp.getName().equals("bevelB"))
            return new BevelB(xpp);
        else if (xpp.getName().equals("extrusionClr"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("contourClr"))
            return new ContourClr(xpp);
        else if (xpp.getName().equals("flatTx"))
            return new FlatText(xpp);
        else if (xpp.getName().equals("spLocks"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("picLocks"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("grpSpLocks"))
            return new XPOIStubObject(xpp);
        else
            return null;
    }
}
