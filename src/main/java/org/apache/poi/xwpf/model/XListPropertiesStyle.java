/*
 * List properties parsed inside paragraph properties: finishElement casts the parent to
 * XParagraphProperties, applies these values to it, and then calls reset().
 */
package org.apache.poi.xwpf.model;

import org.apache.poi.xwpf.interfaces.IListProperties;
import org.apache.poi.xwpf.usermodel.XListProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

public class XListPropertiesStyle extends XListProperties {
    public XListPropertiesStyle () {
    }
    public XListPropertiesStyle (XmlPullParser in) {
        parseElement(in);
    }

    @Override
    public final void finishElement() {
        ((XParagraphProperties)parent).applyListProperties((IListProperties)this);
        reset();
    }
}
