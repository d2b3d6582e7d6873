/*
 * Turns XML elements of a slide's transition and timing markup into model objects as the pull
 * parser reaches them, choosing the class from the element's name alone. Transition effects
 * (blinds through zoom) and animation behaviours (anim, animClr, animEffect, animMotion, animRot,
 * animScale, set) get their own types, as do the value, iteration, media, build list and character
 * range parts. Names it recognises but does not model become plain XPOIStubObject nodes. Condition
 * lists, child time node lists, excl, audio, cmd, snd and endSnd become XSLFRoundtripContainer
 * objects. Any other name gives null.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFRoundtripContainer;
import org.apache.poi.xslf.usermodel.CharacterRange;
import org.apache.poi.xslf.usermodel.animation.Animate;
import org.apache.poi.xslf.usermodel.animation.AnimateColorBehavior;
import org.apache.poi.xslf.usermodel.animation.AnimateEffect;
import org.apache.poi.xslf.usermodel.animation.AnimateMotion;
import org.apache.poi.xslf.usermodel.animation.AnimateRotation;
import org.apache.poi.xslf.usermodel.animation.AnimateScale;
import org.apache.poi.xslf.usermodel.animation.BuildList;
import org.apache.poi.xslf.usermodel.animation.ColorValue;
import org.apache.poi.xslf.usermodel.animation.CommonBehavior;
import org.apache.poi.xslf.usermodel.animation.CommonMediaNodeProperties;
import org.apache.poi.xslf.usermodel.animation.Iteration;
import org.apache.poi.xslf.usermodel.animation.SetTimeNodeBehavior;
import org.apache.poi.xslf.usermodel.animation.To;
import org.apache.poi.xslf.usermodel.animation.Value;
import org.apache.poi.xslf.usermodel.animation.Video;
import org.apache.poi.xslf.usermodel.transition.Blinds;
import org.apache.poi.xslf.usermodel.transition.Checker;
import org.apache.poi.xslf.usermodel.transition.Circle;
import org.apache.poi.xslf.usermodel.transition.Comb;
import org.apache.poi.xslf.usermodel.transition.Cover;
import org.apache.poi.xslf.usermodel.transition.Cut;
import org.apache.poi.xslf.usermodel.transition.Diamond;
import org.apache.poi.xslf.usermodel.transition.Dissolve;
import org.apache.poi.xslf.usermodel.transition.Fade;
import org.apache.poi.xslf.usermodel.transition.Newsflash;
import org.apache.poi.xslf.usermodel.transition.Plus;
import org.apache.poi.xslf.usermodel.transition.Pull;
import org.apache.poi.xslf.usermodel.transition.Push;
import org.apache.poi.xslf.usermodel.transition.Random;
import org.apache.poi.xslf.usermodel.transition.RandomBar;
import org.apache.poi.xslf.usermodel.transition.Split;
import org.apache.poi.xslf.usermodel.transition.Strips;
import org.apache.poi.xslf.usermodel.transition.Transition;
import org.apache.poi.xslf.usermodel.transition.Wedge;
import org.apache.poi.xslf.usermodel.transition.Wheel;
import org.apache.poi.xslf.usermodel.transition.Wipe;
import org.apache.poi.xslf.usermodel.transition.Zoom;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the transition of a slide with its effect, and the animation behaviours and their
 * parts (targets, values, iterations, build list).
 */
public final class SlideElementStubFactory extends LeafProcessor {

    /**
     * Hands the current element name to LeafProcessor unchanged; this class adds no fields of its
     * own.
     */
    public SlideElementStubFactory(XPOIFullName currentName) {
        super(currentName);
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        // Compares the parser's current name with each literal in turn, case-sensitively, and
        // returns a new object for the first match. No name is tested twice, so the order of the
        // tests changes no result; for example, randomBar never matches random. The parser must
        // sit on the element's start tag, because getName() gives null on events without a name
        // and the first equals call would then throw. parentStub is not read, so a name yields the
        // same type under any parent. Each constructor receives the parser itself, still
        // positioned on the element.
        if (xpp.getName().equals("transition"))
            return new Transition(xpp);
        else if (xpp.getName().equals("blinds"))
            return new Blinds(xpp);
        else if (xpp.getName().equals("checker"))
            return new Checker(xpp);
        else if (xpp.getName().equals("circle"))
            return new Circle(xpp);
        else if (xpp.getName().equals("comb"))
            return new Comb(xpp);
        else if (xpp.getName().equals("cover"))
            return new Cover(xpp);
        else if (xpp.getName().equals("cut"))
            return new Cut(xpp);
        else if (xpp.getName().equals("diamond"))
            return new Diamond(xpp);
        else if (xpp.getName().equals("dissolve"))
            return new Dissolve(xpp);
        else if (xpp.getName().equals("fade"))
            return new Fade(xpp);
        else if (xpp.getName().equals("newsflash"))
            return new Newsflash(xpp);
        else if (xpp.getName().equals("plus"))
            return new Plus(xpp);
        else if (xpp.getName().equals("pull"))
            return new Pull(xpp);
        else if (xpp.getName().equals("push"))
            return new Push(xpp);
        else if (xpp.getName().equals("random"))
            return new Random(xpp);
        else if (xpp.getName().equals("randomBar"))
            return new RandomBar(xpp);
        else if (xpp.getName().equals("split"))
            return new Split(xpp);
        else if (xpp.getName().equals("strips"))
            return new Strips(xpp);
        else if (xpp.getName().equals("wedge"))
            return new Wedge(xpp);
        else if (xpp.getName().equals("wheel"))
            return new Wheel(xpp);
        else if (xpp.getName().equals("wipe"))
            return new Wipe(xpp);
        else if (xpp.getName().equals("zoom"))
            return new Zoom(xpp);
        else if (xpp.getName().equals("anim"))
            return new Animate(xpp);
        else if (xpp.getName().equals("animClr"))
            return new AnimateColorBehavior(xpp);
        else if (xpp.getName().equals("animEffect"))
            return new AnimateEffect(xpp);
        else if (xpp.getName().equals("animMotion"))
            return new AnimateMotion(xpp);
        else if (xpp.getName().equals("animRot"))
            return new AnimateRotation(xpp);
        else if (xpp.getName().equals("animScale"))
            return new AnimateScale(xpp);
        else if (xpp.getName().equals("set"))
            return new SetTimeNodeBehavior(xpp);
        else if (xpp.getName().equals("cBhvr"))
            return new CommonBehavior(xpp);
        else if (xpp.getName().equals("clrVal"))
            return new ColorValue(xpp);
        else if (xpp.getName().equals("iterate"))
            return new Iteration(xpp);
        else if (xpp.getName().equals("cMediaNode"))
            return new CommonMediaNodeProperties(xpp);
        else if (xpp.getName().equals("video"))
            return new Video(xpp);
        else if (xpp.getName().equals("bldLst"))
            return new BuildList(xpp);
        else if (xpp.getName().equals("to"))
            return new To(xpp);
        else if (xpp.getName().equals("val"))
            return new Value(xpp);
        else if (xpp.getName().equals("charRg"))
            return new CharacterRange(xpp);
        else if (xpp.getName().equals("tav"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("tavLst"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("attrNameLst"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("attrName"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("tgtEl"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("spTgt"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("txEl"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("pRg"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("by"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("from"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("rgb"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("hsl"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("bldP"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("bldGraphic"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("bldDgm"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("bldOleChart"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("prevCondLst"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("nextCondLst"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("cond"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("rtn"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("tn"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("subTnLst"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("excl"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("audio"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("cmd"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("boolVal"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("intVal"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("fltVal"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("strVal"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("rCtr"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("sndTgt"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("inkTgt"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("tmAbs"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("tmPct"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("endSync"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("snd"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("endSnd"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("oleChartEl"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("graphicEl"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("sldTgt"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("bldSub"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("progress"))
            return new XPOIStubObject(xpp);
        else
            return null;
    }
}
