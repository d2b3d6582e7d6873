/*
 * Parsed end value of an animation: optional integer x and y attributes plus a value, color value
 * or color child. The same fields are written back through getAttributes and getChildren2, and
 * getColor picks the color from whichever color child is present.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.Color;
import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideNames;

public class To extends AnimationNode {
    public Integer x;
    public Integer y;
    private Color color;
    private ColorValue colorVal;
    private ValueNode value;

    public To(XmlPullParser parser) {
        super(parser);
    }

    public To() {
        super(SlideNames.TO);
    }

    /**
     * Null when no value child was parsed.
     */
    public final String getValue() {
        return this.value != null ? this.value.getValue() : null;
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        // Only coordinates that were set are written, so an empty table means neither was present.
        Hashtable<String, String> attrs = new Hashtable<>();
        if (this.x != null) {
            attrs.put("x", String.valueOf(this.x));
        }
        if (this.y != null) {
            attrs.put("y", String.valueOf(this.y));
        }
        return attrs;
    }

    @Override
    public final List<XPOIStubObject> getChildren2() {
        // Children are emitted as value, color value, then color.
        List<XPOIStubObject> children = new ArrayList<>();
        if (this.value != null) {
            children.add(this.value);
        }
        if (this.colorVal != null) {
            children.add(this.colorVal);
        }
        if (this.color != null) {
            children.add(this.color);
        }
        return children;
    }

    /**
     * A color value child wins over a plain color child.
     */
    public final org.apache.poi.xslf.model.Color getColor() {
        if (this.colorVal != null) {
            return this.colorVal.getColor();
        }
        return this.color != null ? this.color : null;
    }

    @Override
    protected final void addParsedAttribute(String name, String value, String parentNamespace) {
        if (name.equals("x")) {
            // Integer.parseInt throws NumberFormatException for a value that is not a plain
            // integer.
            this.x = Integer.parseInt(value);
        } else if (name.equals("y")) {
            this.y = Integer.parseInt(value);
        }
    }

    @Override
    protected final void addChild2(XPOIStubObject child) {
        // A later child of the same kind replaces the earlier one; other children are dropped.
        if (child instanceof ValueNode) {
            this.value = (ValueNode) child;
        } else if (child instanceof ColorValue) {
            this.colorVal = (ColorValue) child;
        } else if (child instanceof org.apache.poi.xslf.model.Color) {
            this.color = (org.apache.poi.xslf.model.Color) child;
        }
    }
}
