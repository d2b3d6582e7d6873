package org.apache.poi.xslf.usermodel.animation;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideNames;

/**
 * A motion path animation (animMotion): moves the shape along a path given in slide-relative
 * coordinates ("M 0 0 L 0.25 0.1 E"), relative to the shape's or the slide's origin.
 */
public class AnimateMotion extends AnimationBehavior {

    public static final XPOIFullName NAME = XPOIFullName.valueOf(SlideNames.NS_PRESENTATIONML, "animMotion");

    public AnimateMotion() {
        super(NAME);
    }

    public AnimateMotion(XmlPullParser parser) {
        super(parser);
    }

    /** The path, or null when the motion is given by from/to/by points. */
    public final String getPath() {
        return values.get("path");
    }

    /** "parent" or "layout"; null for the default. */
    public final String getOrigin() {
        return values.get("origin");
    }

    /** "relative" or "fixed"; null when not given. */
    public final String getPathEditMode() {
        return values.get("pathEditMode");
    }

    /** The rotation along the path in 60000ths of a degree, or null. */
    public final Integer getRotationAngle() {
        return intValue("rAng");
    }
}
