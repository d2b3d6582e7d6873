/*
 * Holds one optional integer attribute z and no children; the value is parsed on read and printed
 * back as a decimal string.
 */
package org.apache.poi.xslf.usermodel;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class FlatText extends XSLFFullRoundtripContainer {
    private Integer z;

    public FlatText() {
        super(ElementNames.FLAT_TEXT);
    }

    public FlatText(XmlPullParser parser) {
        super(parser);
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> resultAttributes = new Hashtable<String, String>();
        if (z != null) {
            resultAttributes.put("z", z.toString());
        }
        return resultAttributes;
    }

    @Override
    public final List<XPOIStubObject> getChildren2() {
        return null;
    }

    @Override
    protected final void addParsedAttribute(String namespace, String name, String value) {
        if (namespace.equals("z")) {
            // Integer.parseInt throws NumberFormatException for non-numeric text, and leading
            // zeros are lost, so "007" is written back as "7".
            z = Integer.parseInt(name);
        }
    }

    @Override
    protected final void addChild2(XPOIStubObject child) {
        // no child
    }
}
