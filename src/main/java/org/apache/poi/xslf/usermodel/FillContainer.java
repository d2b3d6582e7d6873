/*
 * Base for elements holding at most one Fill child; any other child is ignored, and a later Fill
 * replaces an earlier one. getAttributes and addParsedAttribute stay overridable, so subclasses
 * can add attributes while the child handling stays fixed.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public abstract class FillContainer extends XSLFFullRoundtripContainer {
    private Fill fill;

    public FillContainer(XPOIFullName fullName) {
        super(fullName);
    }

    public FillContainer(XmlPullParser parser) {
        super(parser);
    }

    @Override
    public Hashtable<String, String> getAttributes() {
        return null;
    }

    @Override
    public final List<XPOIStubObject> getChildren2() {
        // The list is empty when no Fill was parsed.
        List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
        if (fill != null) {
            children.add(fill);
        }
        return children;
    }

    @Override
    protected void addParsedAttribute(String namespace, String name, String value) {
    }

    @Override
    protected final void addChild2(XPOIStubObject child) {
        if (child instanceof Fill) {
            fill = (Fill) child;
        }
    }
}
