package org.apache.poi.xslf.usermodel.animation;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideNames;

/**
 * A property animation (anim): animates a numeric or string property from a value, to a value or
 * by an amount, or along its time-animated value list (tavLst).
 */
public class Animate extends AnimationBehavior {

    public static final XPOIFullName NAME = XPOIFullName.valueOf(SlideNames.NS_PRESENTATIONML, "anim");

    public Animate() {
        super(NAME);
    }

    public Animate(XmlPullParser parser) {
        super(parser);
    }

    public final String getBy() {
        return values.get("by");
    }

    public final String getFrom() {
        return values.get("from");
    }

    public final String getTo() {
        return values.get("to");
    }

    /** discrete, lin or fmla; null for the default. */
    public final String getCalcMode() {
        return values.get("calcmode");
    }

    /** str, num or clr; null when not given. */
    public final String getValueType() {
        return values.get("valueType");
    }
}
