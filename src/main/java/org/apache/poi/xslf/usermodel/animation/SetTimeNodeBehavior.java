package org.apache.poi.xslf.usermodel.animation;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideNames;

/**
 * A set behavior (set): sets the animated property to the value of its to child for its
 * duration (visibility, colour, position, font attributes ...).
 */
public class SetTimeNodeBehavior extends AnimationBehavior {

    public static final XPOIFullName NAME = XPOIFullName.valueOf(SlideNames.NS_PRESENTATIONML, "set");

    private To to;

    public SetTimeNodeBehavior() {
        super(NAME);
    }

    public SetTimeNodeBehavior(XmlPullParser parser) {
        super(parser);
    }

    /** The value set, or null when the behavior has none. */
    public final To getTo() {
        return to;
    }

    @Override
    protected void addChild2(XPOIStubObject child) {
        super.addChild2(child);
        if (child instanceof To) {
            to = (To) child;
        }
    }
}
