/*
 * Placeholder element that ignores every parsed attribute and child and reports none, so nothing
 * inside it is written back.
 */
package org.apache.poi.xslf.usermodel;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class ControlList extends XSLFFullRoundtripContainer {
    @Override
    public final Hashtable<String, String> getAttributes() {
        return null;
    }

    @Override
    public final List<XPOIStubObject> getChildren2() {
        return null;
    }

    @Override
    protected final void addParsedAttribute(String namespace, String name, String value) {
    }

    @Override
    protected final void addChild2(XPOIStubObject child) {
    }

    protected ControlList() {
        // Casting null selects the XmlPullParser superclass constructor over the XPOIFullName one,
        // which would otherwise make the call ambiguous.
        super((XmlPullParser) null);
    }

}
