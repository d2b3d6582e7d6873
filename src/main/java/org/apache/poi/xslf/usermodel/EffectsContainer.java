/*
 * Base for elements that hold optional name and type attributes and a list of effect children.
 * Only children that are themselves XSLFFullRoundtripContainer objects are kept, in parse order.
 * getChildren2 hands back a copy of that list for output.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public abstract class EffectsContainer extends XSLFFullRoundtripContainer {
    private ArrayList<XSLFFullRoundtripContainer> effects = new ArrayList<XSLFFullRoundtripContainer>();
    /**
     * Package-visible, so classes in this package can set name and type directly.
     */
    String name;
    String type;

    public EffectsContainer(XPOIFullName fullName) {
        super(fullName);
    }

    public EffectsContainer(XmlPullParser parser) {
        super(parser);
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> attributes = new Hashtable<String, String>();
        if (name != null) {
            attributes.put("name", name);
        }
        if (type != null) {
            attributes.put("type", type);
        }
        return attributes;
    }

    @Override
    public final List<XPOIStubObject> getChildren2() {
        List<XPOIStubObject> result = new ArrayList<XPOIStubObject>();
        result.addAll(effects);
        return result;
    }

    @Override
    protected final void addParsedAttribute(String namespace, String name, String value) {
        // The key is read from namespace and the value from name; both checks run independently,
        // and other keys are dropped.
        if (namespace.equals("name"))
            this.name = name;
        if (namespace.equals("type"))
            this.type = name;
    }

    @Override
    protected final void addChild2(XPOIStubObject child) {
        // Plain stub children fail this test and are discarded, so they are lost on write-back.
        if (child instanceof XSLFFullRoundtripContainer) {
            effects.add((XSLFFullRoundtripContainer) child);
        }
    }

    @Override
    public final void resetState() {
        // name and type survive a reset; only the effect list is replaced.
        super.resetState();
        effects = new ArrayList<XSLFFullRoundtripContainer>();
    }
}
