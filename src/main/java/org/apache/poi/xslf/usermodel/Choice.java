/*
 * Records every attribute and child element exactly as parsed so they can be written back out. The
 * parser-driven superclass feeds attributes through addParsedAttribute and children through
 * addChild2, which append them to two lists in arrival order. getAttributes and getChildren2 then
 * return them for output.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.FullRoundtripInfo;

/**
 * Generic container that records every child and attribute as parsed. Only the first child is
 * exposed on its own, through getFirst().
 */
public class Choice extends XSLFFullRoundtripContainer {
    private List<XPOIStubObject> elements = new ArrayList<XPOIStubObject>();
    private List<FullRoundtripInfo> attributes = new ArrayList<FullRoundtripInfo>();

    public Choice(XmlPullParser parser) {
        super(parser);
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> resultAttributes = new Hashtable<String, String>();
        for (FullRoundtripInfo attribute : attributes) {
            // Each recorded attribute yields one entry, keyed by its contentType and relationId
            // joined together and valued by its partName; a later attribute with the same joined
            // key overwrites an earlier one.
            resultAttributes.put(attribute.contentType + attribute.relationId, attribute.partName);
        }
        return resultAttributes;
    }

    @Override
    public final List<XPOIStubObject> getChildren2() {
        // The live list is returned, so callers see children added later.
        return elements;
    }

    @Override
    protected final void addParsedAttribute(String namespace, String name, String value) {
        FullRoundtripInfo attribute = new FullRoundtripInfo(this, namespace, name, value);
        attributes.add(attribute);
    }

    @Override
    protected final void addChild2(XPOIStubObject child) {
        elements.add(child);
    }

    public final XPOIStubObject getFirst() {
        return elements.size() > 0 ? elements.get(0) : null;
    }

    @Override
    public final void resetState() {
        // A fresh list is swapped in rather than cleared, so a list taken earlier from
        // getChildren2 keeps its old children.
        elements = new ArrayList<XPOIStubObject>();
    }
}
