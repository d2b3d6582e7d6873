package org.apache.poi.xslf.usermodel.animation;

import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.effect.Hsl;
import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideNames;

/**
 * A colour animation (animClr): animates a colour property from a colour, to a colour or by an
 * rgb or hsl offset, interpolating in the rgb or hsl colour space (clrSpc) and, for hsl, turning
 * the hue clockwise or counter-clockwise (dir).
 */
public class AnimateColorBehavior extends AnimationBehavior {

    public static final XPOIFullName NAME = XPOIFullName.valueOf(SlideNames.NS_PRESENTATIONML, "animClr");

    public AnimateColorBehavior() {
        super(NAME);
    }

    public AnimateColorBehavior(XmlPullParser parser) {
        super(parser);
    }

    /** "rgb" or "hsl"; null when not given. */
    public final String getColorSpace() {
        return values.get("clrSpc");
    }

    /** "cw" or "ccw"; null when not given. */
    public final String getDirection() {
        return values.get("dir");
    }

    /** The hsl offset of the by element, or null when there is none. */
    public final Hsl getBy() {
        XPOIStubObject by = child("by");
        List<XPOIStubObject> byChildren = by == null ? null : by.getChildren();
        if (byChildren != null) {
            for (XPOIStubObject c : byChildren) {
                if (c instanceof Hsl) {
                    return (Hsl) c;
                }
            }
        }
        return null;
    }

    /** The start colour, or null. */
    public final Color getFromColor() {
        return colorOf(child("from"));
    }

    /** The end colour, or null. */
    public final Color getToColor() {
        return colorOf(child("to"));
    }

    private static Color colorOf(XPOIStubObject element) {
        if (element == null) {
            return null;
        }
        if (element instanceof To) {
            return ((To) element).getColor();
        }
        if (element instanceof ColorValue) {
            return ((ColorValue) element).getColor();
        }
        List<XPOIStubObject> elementChildren = element.getChildren();
        if (elementChildren != null) {
            for (XPOIStubObject c : elementChildren) {
                if (c instanceof Color) {
                    return (Color) c;
                }
            }
        }
        return null;
    }
}
