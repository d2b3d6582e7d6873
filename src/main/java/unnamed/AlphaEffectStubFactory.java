/*
 * Turns the element the pull parser is positioned on into an alpha-effect model object.
 * createObject reads the current tag name and passes the parser to the constructor of the matching
 * class, so each object is built from that same element.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.effect.alpha.AlphaBiLevel;
import org.apache.poi.xslf.model.effect.alpha.AlphaCeiling;
import org.apache.poi.xslf.model.effect.alpha.AlphaFloor;
import org.apache.poi.xslf.model.effect.alpha.AlphaInv;
import org.apache.poi.xslf.model.effect.alpha.AlphaMod;
import org.apache.poi.xslf.model.effect.alpha.AlphaModFix;
import org.apache.poi.xslf.model.effect.alpha.AlphaOutset;
import org.apache.poi.xslf.model.effect.alpha.AlphaRepl;
import org.apache.poi.xslf.model.effect.color.Alpha;
import org.xmlpull.v1.XmlPullParser;

/**
 * Factory class for various alpha effects.
 */
public final class AlphaEffectStubFactory extends LeafProcessor{

    /**
     * Passes the given full name on to the LeafProcessor base class unchanged.
     */
    public AlphaEffectStubFactory(XPOIFullName currentName) {
        super(currentName);
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        // Each test is an exact, case-sensitive String.equals on the tag name, so "alpha" matches
        // only that exact tag and never catches "alphaMod" or the other longer names. Any name
        // outside the nine listed returns null instead of an object.
        if (xpp.getName().equals("alphaBiLevel"))
            return new AlphaBiLevel(xpp);
        else if (xpp.getName().equals("alphaCeiling"))
            return new AlphaCeiling(xpp);
        else if (xpp.getName().equals("alphaFloor"))
            return new AlphaFloor(xpp);
        else if (xpp.getName().equals("alphaInv"))
            return new AlphaInv(xpp);
        else if (xpp.getName().equals("alphaMod"))
            return new AlphaMod(xpp);
        else if (xpp.getName().equals("alphaModFix"))
            return new AlphaModFix(xpp);
        else if (xpp.getName().equals("alphaOutset"))
            return new AlphaOutset(xpp);
        else if (xpp.getName().equals("alphaRepl"))
            return new AlphaRepl(xpp);
        else if (xpp.getName().equals("alpha"))
            return new Alpha(xpp);
        else
            return null;
    }
}
