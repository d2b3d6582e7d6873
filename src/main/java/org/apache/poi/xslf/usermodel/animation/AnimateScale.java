package org.apache.poi.xslf.usermodel.animation;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideNames;

/**
 * A scale animation (animScale): scales the shape by, from or to the x and y factors of its by,
 * from and to points, in 1000ths of a percent.
 */
public class AnimateScale extends AnimationBehavior {

    public static final XPOIFullName NAME = XPOIFullName.valueOf(SlideNames.NS_PRESENTATIONML, "animScale");

    public AnimateScale() {
        super(NAME);
    }

    public AnimateScale(XmlPullParser parser) {
        super(parser);
    }

    private To point(String localName) {
        XPOIStubObject c = child(localName);
        return c instanceof To ? (To) c : null;
    }

    /** The scale factors applied on top of the current size, or null. */
    public final To getBy() {
        return point("by");
    }

    public final To getFrom() {
        return point("from");
    }

    public final To getTo() {
        return point("to");
    }

    /** True when the shape's contents scale with it. */
    public final boolean isZoomContents() {
        String zoom = values.get("zoomContents");
        return "1".equals(zoom) || "true".equals(zoom);
    }
}
