/*
 * Models the DrawingML alphaModFix element, with no children and one optional integer attribute,
 * amt. A parsed amt value and setAlphaAmount write the same field, and getAttributes writes that
 * field back out only when it is set. Other attributes are dropped.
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
 * Alpha modulate fixed effect (alphaModFix): multiplies alpha by amt, in 1000ths of a percent.
 */
public class AlphaModFix extends XSLFFullRoundtripContainer {

    public static final XPOIFullName NAME = XPOIFullName.valueOf(ElementNames.NS_DRAWINGML, "alphaModFix");

    /**
     * Null until amt is parsed or set. While it is null, getAttributes leaves amt out.
     */
    private Integer alphaAmount;

    public AlphaModFix() {
        super(NAME);
    }

    public AlphaModFix(XmlPullParser parser) {
        super(parser);
    }

    @Override
    protected void addParsedAttribute(String localName, String value, String prefix) {
        if ("amt".equals(localName)) {
            // Surrounding whitespace is trimmed first, so " 50000 " gives 50000. A non-numeric
            // value makes Integer.valueOf throw NumberFormatException. A later amt replaces an
            // earlier one.
            alphaAmount = Integer.valueOf(value.trim());
        }
    }

    @Override
    public Hashtable<String, String> getAttributes() {
        Hashtable<String, String> attributes = new Hashtable<String, String>();
        if (alphaAmount != null) {
            // Written back in plain decimal, so a value read as " 50000 " is written as "50000".
            attributes.put("amt", alphaAmount.toString());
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

    /** The amt attribute, or null when not given. */
    public final Integer getAlphaAmount() {
        return alphaAmount;
    }

    public final void setAlphaAmount(Integer alphaAmount) {
        this.alphaAmount = alphaAmount;
    }
}
