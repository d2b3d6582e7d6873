/*
 * Holds one comment author. When its element ends, it keeps the "text" attribute as the author
 * name, or leaves the name null if the attribute is absent, and then calls reset().
 */
package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class XPOIAuthor extends XPOIStubObject {
    private String author;

    public XPOIAuthor(XmlPullParser xmlPullParserValue) {
        super(xmlPullParserValue);
    }

    public final String getAuthor() {
        return this.author;
    }

    @Override
    public final void finishElement() {
        super.finishElement();
        String string = this.getAttribute("text");
        if (string != null) {
            this.author = string;
        }
        this.reset();
    }
}
