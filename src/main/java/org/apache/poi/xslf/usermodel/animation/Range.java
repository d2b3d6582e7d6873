package org.apache.poi.xslf.usermodel.animation;

import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Base of the index ranges an animation targets inside a text body (character or paragraph
 * range, st to end); a range has attributes only.
 */
public abstract class Range extends AnimationNode {

    public Range(XPOIFullName name) {
        super(name);
    }

    public Range(XmlPullParser parser) {
        super(parser);
    }

    @Override
    public final List<XPOIStubObject> getChildren2() {
        return null;
    }

    @Override
    protected final void addChild2(XPOIStubObject child) {
        // a range has no children
    }
}
