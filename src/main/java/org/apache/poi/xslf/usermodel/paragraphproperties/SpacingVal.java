/*
 * Holds one integer spacing value as its val attribute and has no children. The element name, set
 * by the owning Spacing, decides whether the value reads as percent or as points.
 */
package org.apache.poi.xslf.usermodel.paragraphproperties;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class SpacingVal extends XSLFFullRoundtripContainer {

    public Integer val;

    public SpacingVal(XPOIFullName name) {
        super(name);
    }

    public SpacingVal(XmlPullParser parser) {
        super(parser);
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> hashtable = new Hashtable();
        // With val null the element carries no attribute at all.
        if (val != null)
            hashtable.put("val", val.toString());
        return hashtable;
    }

    @Override
    public final List<XPOIStubObject> getChildren2() {
        return null;
    }

    @Override
    protected final void addParsedAttribute(String localName, String value, String prefix) {
        // Non-integer text throws NumberFormatException from Integer.parseInt; other attribute
        // names are ignored.
        if (localName.equals("val"))
            val = Integer.parseInt(value);
    }

    @Override
    protected final void addChild2(XPOIStubObject child) {
    }
}
