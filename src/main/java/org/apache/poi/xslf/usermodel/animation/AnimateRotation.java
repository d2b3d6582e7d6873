package org.apache.poi.xslf.usermodel.animation;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideNames;

/**
 * A rotation animation (animRot): turns the shape by an angle, or from one angle to another, in
 * 60000ths of a degree.
 */
public class AnimateRotation extends AnimationBehavior {

    public static final XPOIFullName NAME = XPOIFullName.valueOf(SlideNames.NS_PRESENTATIONML, "animRot");

    public AnimateRotation() {
        super(NAME);
    }

    public AnimateRotation(XmlPullParser parser) {
        super(parser);
    }

    public final Integer getBy() {
        return intValue("by");
    }

    public final Integer getFrom() {
        return intValue("from");
    }

    public final Integer getTo() {
        return intValue("to");
    }
}
