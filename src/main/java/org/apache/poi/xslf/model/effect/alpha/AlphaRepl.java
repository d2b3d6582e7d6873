/*
 * Models the DrawingML alphaRepl element, with no children and one optional integer attribute, a.
 * A parsed a value and setAlpha share one field, and getAttributes writes a back out only when
 * that field is set. Any other attribute is dropped.
 */
package org.apache.poi.xslf.model.effect.alpha;

import java.util.Hashtable;
import java.util.List;
import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

/**
 * Alpha replace effect (alphaRepl): sets every alpha to the value a.
 */
public class AlphaRepl extends XSLFFullRoundtripContainer {

    public static final XPOIFullName NAME = XPOIFullName.valueOf(ElementNames.NS_DRAWINGML, "alphaRepl");

    /**
     * Null until a is parsed or set. While it is null, getAttributes leaves a out.
     */
    private Integer alpha;

    public AlphaRepl() {
        super(NAME);
    }

    public AlphaRepl(XmlPullParser parser) {
        super(parser);
    }

    @Override
    protected void addParsedAttribute(String localName, String value, String prefix) {
        if ("a".equals(localName)) {
            // Trimmed before parsing, so " 30000 " gives 30000. A non-numeric value throws
            // NumberFormatException. A later a replaces an earlier one.
            alpha = Integer.valueOf(value.trim());
        }
    }

    @Override
    public Hashtable<String, String> getAttributes() {
        Hashtable<String, String> attributes = new Hashtable<String, String>();
        if (alpha != null) {
            attributes.put("a", alpha.toString());
        }
        return attributes;
    }

    @Override
    protected void addChild2(XPOIStubObject child) {
        // no children
    }

    @Override
    public List<XPOIStubObject> getChildren2() {
        return null;
    }

    /** The a attribute, or null when not given. */
    public final Integer getAlpha() {
        return alpha;
    }

    public final void setAlpha(Integer alpha) {
        this.alpha = alpha;
    }
}
