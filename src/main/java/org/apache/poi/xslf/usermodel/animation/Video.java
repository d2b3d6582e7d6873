/*
 * Video media element: reads a fullScrn flag and one CommonMediaNodeProperties child and writes
 * both back. As an EditableGridModel it forwards count, selected index and groups to that child,
 * falling back to 0, no change and null when there is none; setBounds does nothing.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.EditableGridModel;
import unnamed.SlideNames;

public class Video extends AnimationNode implements EditableGridModel {
    private CommonMediaNodeProperties cMediaNode;
    /**
     * Null means the attribute was absent, so none is written back.
     */
    private Boolean fullScrn;

    public Video(XmlPullParser parser) {
        super(parser);
    }

    public Video() {
        super(SlideNames.VIDEO);
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> attrs = new Hashtable<>();
        if (this.fullScrn != null) {
            // Boolean.toString writes "true" or "false", so an input of "1" is written back as
            // "true".
            attrs.put("fullScrn", this.fullScrn.toString());
        }
        return attrs;
    }

    @Override
    protected final void addParsedAttribute(String name, String value, String parentNamespace) {
        if (name.equals("fullScrn")) {
            // Only "true" and "1" give TRUE; any other text gives FALSE.
            this.fullScrn = Boolean.valueOf(value.equals("true") || value.equals("1"));
        }
    }

    @Override
    protected final void addChild2(XPOIStubObject child) {
        if (child instanceof CommonMediaNodeProperties) {
            this.cMediaNode = (CommonMediaNodeProperties) child;
        }
    }

    @Override
    public final List<XPOIStubObject> getChildren2() {
        List<XPOIStubObject> children = new ArrayList<>();
        if (this.cMediaNode != null) {
            children.add(this.cMediaNode);
        }
        return children;
    }

    @Override
    public final int getCount() {
        // Without media properties the count is 0.
        return this.cMediaNode != null ? this.cMediaNode.getCount() : 0;
    }

    @Override
    public final void setSelectedIndex(int index) {
        if (this.cMediaNode != null) {
            this.cMediaNode.setSelectedIndex(index);
        }
    }

    @Override
    public final HashMap<Integer, ArrayList<Integer>> getGroups() {
        // Without media properties there are no groups and null is returned.
        return this.cMediaNode != null ? this.cMediaNode.getGroups() : null;
    }

    @Override
    public final void setBounds(int x, int y, int w, int h) {
    }
}
