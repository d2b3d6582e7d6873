package org.apache.poi.xslf.usermodel.animation;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideNames;

/**
 * A visual effect animation (animEffect): a filter such as "wipe(down)", "fade" or
 * "blinds(horizontal)" run as an in or out transition of the shape.
 */
public class AnimateEffect extends AnimationBehavior {

    public static final XPOIFullName NAME = XPOIFullName.valueOf(SlideNames.NS_PRESENTATIONML, "animEffect");

    public AnimateEffect() {
        super(NAME);
    }

    public AnimateEffect(XmlPullParser parser) {
        super(parser);
    }

    /** The filter with its arguments, e.g. "wipe(down)"; the empty string when not given. */
    public final String getFilter() {
        String filter = values.get("filter");
        return filter == null ? "" : filter;
    }

    /** "in", "out" or "none"; null when not given. */
    public final String getTransition() {
        return values.get("transition");
    }
}
