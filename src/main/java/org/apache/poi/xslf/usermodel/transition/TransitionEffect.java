/*
 * Base for transition effects that by default gives no attributes and no children (both null) and
 * ignores parsed attributes. Subclasses override getAttributes and addParsedAttribute to keep
 * their own values, while getChildren2 and addChild2 are final, so any child element of an effect
 * is discarded and never written back.
 */
package org.apache.poi.xslf.usermodel.transition;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public abstract class TransitionEffect extends XSLFFullRoundtripContainer {
    public TransitionEffect(XPOIFullName name) {
        super(name);
    }

    public TransitionEffect(XmlPullParser pullParser) {
        super(pullParser);
    }

    @Override
    public Hashtable<String, String> getAttributes() {
        return null;
    }

    @Override
    public final List<XPOIStubObject> getChildren2() {
        return null;
    }

    @Override
    protected void addParsedAttribute(String reallyName, String str, String attr) {
    }

    @Override
    protected final void addChild2(XPOIStubObject child) {
    }

    @Override
    public String toString() {
        return "TransitionEffect{" +
                getClass().getName() +
                "}";
    }
}
