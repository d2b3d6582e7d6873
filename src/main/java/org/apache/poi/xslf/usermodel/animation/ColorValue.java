/*
 * Keeps the one colour child of an animation colour value: parsing captures it, setColor replaces
 * it, and it is handed back as the only child when the element is written out, with no attributes
 * of its own.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.Color;
import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideNames;

/**
 * A colour value of an animation (clrVal): the one colour element it holds.
 */
public class ColorValue extends AnimationNode {

    public static final XPOIFullName NAME = XPOIFullName.valueOf(SlideNames.NS_PRESENTATIONML, "clrVal");

    private Color color;

    public ColorValue() {
        super(NAME);
    }

    public ColorValue(XmlPullParser parser) {
        super(parser);
    }

    public final Color getColor() {
        return color;
    }

    public final void setColor(Color color) {
        this.color = color;
    }

    @Override
    public Hashtable<String, String> getAttributes() {
        return null;
    }

    @Override
    protected void addParsedAttribute(String name, String value, String prefix) {
    }

    @Override
    protected void addChild2(XPOIStubObject child) {
        // Any child that is not a Color is dropped, and a later Color replaces an earlier one, so
        // at most one colour is kept.
        if (child instanceof Color) {
            color = (Color) child;
        }
    }

    @Override
    public List<XPOIStubObject> getChildren2() {
        // A new list is built on each call, so editing it does not change the stored colour; it is
        // empty when no colour is set.
        List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
        if (color != null) {
            children.add(color);
        }
        return children;
    }
}
