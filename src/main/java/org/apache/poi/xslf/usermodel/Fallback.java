/*
 * Records every attribute and child as parsed, in arrival order, and adds lookups over the
 * recorded children. getTransition and getEmbeddedObject scan the children in parse order for the
 * first object of a wanted class. resetState swaps in an empty child list for a fresh parse.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.apache.poi.xslf.usermodel.transition.Transition;
import org.xmlpull.v1.XmlPullParser;

import unnamed.FullRoundtripInfo;

public class Fallback extends XSLFFullRoundtripContainer {
    private List<XPOIStubObject> elements = new ArrayList<XPOIStubObject>();
    private List<FullRoundtripInfo> attributes = new ArrayList<FullRoundtripInfo>();

    public Fallback(XmlPullParser parser) {
        super(parser);
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> resultAttributes = new Hashtable<String, String>();
        for (FullRoundtripInfo attribute : attributes) {
            // Entries are keyed by contentType and relationId joined and valued by partName; a
            // repeated joined key keeps the last attribute.
            resultAttributes.put(attribute.contentType + attribute.relationId, attribute.partName);
        }
        return resultAttributes;
    }

    @Override
    public final List<XPOIStubObject> getChildren2() {
        return elements;
    }

    public final Transition getTransition()
    {
        // Returns the first Transition in parse order, or null if there is none.
        for (XPOIStubObject xpoiStubObject : elements) {
            if (xpoiStubObject instanceof Transition)
                return (Transition) xpoiStubObject;
        }
        return null;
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

    public final XPOIStubObject getEmbeddedObject()
    {
        for (XPOIStubObject xpoiStubObject : elements) {
            // Each child is tested against OleObject, Table and Chart in turn, and the first child
            // matching any of them wins; for children [Chart, OleObject] the Chart is returned.
            if (xpoiStubObject instanceof OleObject)
                return (OleObject) xpoiStubObject;
            else if (xpoiStubObject instanceof Table)
                return (Table) xpoiStubObject;
            else if (xpoiStubObject instanceof Chart)
                return (Chart) xpoiStubObject;
        }
        return null;
    }

    @Override
    public final void resetState() {
        // Swapping in a new list leaves any list returned earlier by getChildren2 unchanged.
        elements = new ArrayList<XPOIStubObject>();
    }
}
