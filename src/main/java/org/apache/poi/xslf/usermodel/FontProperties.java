/*
 * Base for font elements that keep four optional string attributes: charset, panose, pitchFamily
 * and typeface. Parsing stores them by key, and setters let callers change charset, pitchFamily
 * and typeface. getAttributes writes back only the attributes that are set, and any parsed child
 * is ignored.
 */
package org.apache.poi.xslf.usermodel;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public abstract class FontProperties extends XSLFFullRoundtripContainer {
    private String charset;
    private String panose;
    private String pitchFamily;
    private String typeface;

    public FontProperties(XPOIFullName fullName) {
        super(fullName);
    }

    public FontProperties(XmlPullParser parser) {
        super(parser);
    }

    public final String getTypeface() {
        return typeface;
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        // A null field is left out of the output, so setting one to null drops it on the next
        // write.
        Hashtable<String, String> attributes = new Hashtable<String, String>();
        if (charset != null) {
            attributes.put("charset", charset);
        }
        if (panose != null) {
            attributes.put("panose", panose);
        }
        if (pitchFamily != null) {
            attributes.put("pitchFamily", pitchFamily);
        }
        if (typeface != null) {
            attributes.put("typeface", typeface);
        }
        return attributes;
    }

    @Override
    public final List<XPOIStubObject> getChildren2() {
        // No children are reported for output.
        return null;
    }

    public final void setTypeface(String typeface) {
        this.typeface = typeface;
    }

    @Override
    protected final void addParsedAttribute(String namespace, String name, String value) {
        // The key arrives in namespace and the value in name; unknown keys are dropped and are not
        // written back.
        if (namespace.equals("charset")) {
            this.charset = name;
        } else if (namespace.equals("panose")) {
            this.panose = name;
        } else if (namespace.equals("pitchFamily")) {
            this.pitchFamily = name;
        } else if (namespace.equals("typeface")) {
            this.typeface = name;
        }
    }

    @Override
    protected final void addChild2(XPOIStubObject child) {
    }

    public final String getCharset() {
        return charset;
    }

    public final void setCharset(String charset) {
        this.charset = charset;
    }

    public final String getPitchFamily() {
        return pitchFamily;
    }

    public final void setPitchFamily(String pitchFamily) {
        this.pitchFamily = pitchFamily;
    }
}
