/*
 * Base for animation elements whose only content is a "val" attribute, kept as the raw string. It
 * is written back only when it was present, and these elements neither accept nor report children.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public abstract class ValueNode extends AnimationNode {
    private String value;

    public ValueNode(XmlPullParser parser) {
        super(parser);
    }

    public ValueNode(XPOIFullName name) {
        super(name);
    }

    public final String getValue() {
        return this.value;
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> attrs = new Hashtable<>();
        if (this.value != null) {
            attrs.put("val", this.value);
        }
        return attrs;
    }

    @Override
    protected final void addParsedAttribute(String name, String value, String parentNamespace) {
        // Comparing from the constant means a null name simply does not match.
        if ("val".equals(name)) {
            this.value = value;
        }
    }

    @Override
    public final List<XPOIStubObject> getChildren2() {
        // Null rather than an empty list signals that this element never has children.
        return null;
    }

    @Override
    public final void resetState() {
        // Only delegates; the private value field is not cleared by this override.
        super.resetState();
    }

    @Override
    protected final void addChild2(XPOIStubObject child) {
    }
}
