/*
 * Turns the start tag of an effect or sound element into the node the parse tree keeps for it,
 * choosing by the parser's current element name alone; the parent stub is not consulted. Effect
 * lists, containers, blur, blend, shadows, reflection and the colour effects each get their own
 * model type. Glow, soft edge, preset shadow, fill overlay, the colour channel and offset
 * elements, effect styles and the two sound elements all share one generic XSLFRoundtripContainer.
 * Any name outside both groups yields null, so the caller must cope with a missing node.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFRoundtripContainer;
import org.apache.poi.xslf.model.effect.BiLevel;
import org.apache.poi.xslf.model.effect.Blend;
import org.apache.poi.xslf.model.effect.Blur;
import org.apache.poi.xslf.model.effect.ClrChange;
import org.apache.poi.xslf.model.effect.ClrFrom;
import org.apache.poi.xslf.model.effect.ClrRepl;
import org.apache.poi.xslf.model.effect.ClrTo;
import org.apache.poi.xslf.model.effect.Cont;
import org.apache.poi.xslf.model.effect.Duotone;
import org.apache.poi.xslf.model.effect.Effect;
import org.apache.poi.xslf.model.effect.EffectDag;
import org.apache.poi.xslf.model.effect.EffectList;
import org.apache.poi.xslf.model.effect.Grayscl;
import org.apache.poi.xslf.model.effect.Hsl;
import org.apache.poi.xslf.model.effect.InnerShdw;
import org.apache.poi.xslf.model.effect.OuterShdw;
import org.apache.poi.xslf.model.effect.Reflection;
import org.apache.poi.xslf.model.effect.color.Lum;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the effects of shapes and pictures (effect lists and containers, blur, shadows,
 * reflection, colour effects) and the sound actions of a transition.
 */
public final class EffectStubFactory extends LeafProcessor {

    /**
     * The name is passed on to LeafProcessor unchanged; the type chosen in createObject depends on
     * the parser's element name, not on this value.
     */
    public EffectStubFactory(XPOIFullName currentName) {
        super(currentName);
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        // The names are tested with case-sensitive equals, one after another, and the first match
        // wins. For example, "outerShdw" yields an OuterShdw, "redMod" yields a roundtrip
        // container, and "OuterShdw" with a capital letter matches nothing and yields null.
        // getName is called again for each test, so the parser must stay on this start tag until
        // the method returns. A new element needs its own branch before the final else, or it will
        // fall through to null.
        if (xpp.getName().equals("effectLst"))
            return new EffectList(xpp);
        else if (xpp.getName().equals("effectDag"))
            return new EffectDag(xpp);
        else if (xpp.getName().equals("effect"))
            return new Effect(xpp);
        else if (xpp.getName().equals("blur"))
            return new Blur(xpp);
        else if (xpp.getName().equals("blend"))
            return new Blend(xpp);
        else if (xpp.getName().equals("cont"))
            return new Cont(xpp);
        else if (xpp.getName().equals("biLevel"))
            return new BiLevel(xpp);
        else if (xpp.getName().equals("clrChange"))
            return new ClrChange(xpp);
        else if (xpp.getName().equals("clrFrom"))
            return new ClrFrom(xpp);
        else if (xpp.getName().equals("clrTo"))
            return new ClrTo(xpp);
        else if (xpp.getName().equals("clrRepl"))
            return new ClrRepl(xpp);
        else if (xpp.getName().equals("duotone"))
            return new Duotone(xpp);
        else if (xpp.getName().equals("grayscl"))
            return new Grayscl(xpp);
        else if (xpp.getName().equals("hsl"))
            return new Hsl(xpp);
        else if (xpp.getName().equals("lum"))
            return new Lum(xpp);
        else if (xpp.getName().equals("innerShdw"))
            return new InnerShdw(xpp);
        else if (xpp.getName().equals("outerShdw"))
            return new OuterShdw(xpp);
        else if (xpp.getName().equals("reflection"))
            return new Reflection(xpp);
        else if (xpp.getName().equals("glow"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("softEdge"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("prstShdw"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("fillOverlay"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("relOff"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("fill"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("effectStyle"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("alphaOff"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("red"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("green"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("blue"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("redMod"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("greenMod"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("sndAc"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("stSnd"))
            return new XSLFRoundtripContainer(xpp);
        else
            return null;
    }
}
