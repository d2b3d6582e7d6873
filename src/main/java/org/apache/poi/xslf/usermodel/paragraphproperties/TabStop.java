/*
 * Holds a single tab stop's alignment and position, read from and written back to the algn and pos
 * attributes; it has no children.
 */
package org.apache.poi.xslf.usermodel.paragraphproperties;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class TabStop extends XSLFFullRoundtripContainer {

    /**
     * Stored under the attribute name algn in both directions.
     */
    private String alignment;
    private Integer pos;

    public TabStop() {
        super(ElementNames.TAB_STOP);
    }

    public TabStop(XmlPullParser parser) {
        super(parser);
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> hashtable = new Hashtable();
        // Only attributes that were set are written, so a TabStop built with the no-argument
        // constructor writes none.
        if (alignment != null)
            hashtable.put("algn", alignment);
        if (pos != null)
            hashtable.put("pos", pos.toString());
        return hashtable;
    }

    @Override
    public final List<XPOIStubObject> getChildren2() {
        return null;
    }

    @Override
    protected final void addParsedAttribute(String localName, String value, String prefix) {
        // pos goes through Integer.parseInt, so non-integer text throws NumberFormatException;
        // other attribute names are ignored.
        if (localName.equals("algn"))
            alignment = value;
        else if (localName.equals("pos"))
            pos = Integer.parseInt(value);
    }

    @Override
    protected final void addChild2(XPOIStubObject child) {
    }
}
