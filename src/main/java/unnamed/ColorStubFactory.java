/*
 * Turns a DrawingML colour element under the pull parser into its model object. Seven colour
 * elements and the shade transform get their own types, while sysClr and the other transforms
 * (tint, lumMod, hue, gamma and the like) all become XSLFRoundtripContainer instances. A caller
 * hands each element to createObject as it is met.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.BgClr;
import org.apache.poi.xslf.model.FgClr;
import org.apache.poi.xslf.model.HslColor;
import org.apache.poi.xslf.model.PresetColor;
import org.apache.poi.xslf.model.SchemeColor;
import org.apache.poi.xslf.model.ScrgbColor;
import org.apache.poi.xslf.model.SrgbColor;
import org.apache.poi.xslf.model.XSLFRoundtripContainer;
import org.apache.poi.xslf.model.effect.color.Shade;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds colours (scheme, RGB, preset, HSL, system, pattern colours) and their transforms.
 * Transforms that the model does not apply are kept for the round trip.
 */
public final class ColorStubFactory extends LeafProcessor {

    /**
     * The factory adds no fields of its own; currentName goes unchanged to LeafProcessor, so all
     * its behaviour comes from createObject.
     */
    public ColorStubFactory(XPOIFullName currentName) {
        super(currentName);
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        // Names are matched on the local name alone, case-sensitively, so the namespace prefix has
        // no effect. The parser must sit on a start tag, because on other events getName is null
        // and this call would throw. Each branch passes the parser, still on that tag, to the new
        // object's constructor. Example: a lumMod inside a schemeClr gives an
        // XSLFRoundtripContainer and not a Shade, so its value is carried through but not applied.
        // The branches test distinct names, so their order does not matter. A new element needs a
        // branch before the final else.
        if (xpp.getName().equals("schemeClr"))
            return new SchemeColor(xpp);
        else if (xpp.getName().equals("srgbClr"))
            return new SrgbColor(xpp);
        else if (xpp.getName().equals("prstClr"))
            return new PresetColor(xpp);
        else if (xpp.getName().equals("hslClr"))
            return new HslColor(xpp);
        else if (xpp.getName().equals("scrgbClr"))
            return new ScrgbColor(xpp);
        else if (xpp.getName().equals("bgClr"))
            return new BgClr(xpp);
        else if (xpp.getName().equals("fgClr"))
            return new FgClr(xpp);
        else if (xpp.getName().equals("shade"))
            return new Shade(xpp);
        else if (xpp.getName().equals("tint"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("lumMod"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("lumOff"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("satMod"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("satOff"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("sat"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("hue"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("hueMod"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("hueOff"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("comp"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("inv"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("gray"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("gamma"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("invGamma"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("redOff"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("sysClr"))
            return new XSLFRoundtripContainer(xpp);
        else
            return null;
    }
}
