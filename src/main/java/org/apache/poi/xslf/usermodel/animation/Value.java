/*
 * Value element holding at most one value child and one color value child, both written back in
 * that order. It has no attributes, and only the value child is exposed through getValueNode.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideNames;

public class Value extends AnimationNode {
    private ColorValue colorVal;
    private ValueNode val;

    public Value(XmlPullParser parser) {
        super(parser);
    }

    public Value() {
        super(SlideNames.VALUE);
    }

    @Override
    protected final void addParsedAttribute(String name, String value, String parentNamespace) {
    }

    @Override
    protected final void addChild2(XPOIStubObject child) {
        // A later child of the same kind replaces the earlier one; other types are ignored.
        if (child instanceof ValueNode) {
            this.val = (ValueNode) child;
        } else if (child instanceof ColorValue) {
            this.colorVal = (ColorValue) child;
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        return null;
    }

    @Override
    public final List<XPOIStubObject> getChildren2() {
        List<XPOIStubObject> children = new ArrayList<>();
        if (this.val != null) {
            children.add(this.val);
        }
        if (this.colorVal != null) {
            children.add(this.colorVal);
        }
        return children;
    }

    /**
     * Null when no value child was parsed.
     */
    public final ValueNode getValueNode() {
        return this.val;
    }
}
