/*
 * Collects a paragraph's tab stops in the order they are parsed and returns them as its children;
 * it has no attributes.
 */
package org.apache.poi.xslf.usermodel.paragraphproperties;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class TabList extends XSLFFullRoundtripContainer {

    private ArrayList<TabStop> tabs = new ArrayList();

    public TabList() {
        super(ElementNames.TAB_LIST);
    }

    public TabList(XmlPullParser parser) {
        super(parser);
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        return null;
    }

    @Override
    public final List<XPOIStubObject> getChildren2() {
        List<XPOIStubObject> list = new ArrayList();
        // Returns a fresh list, so adding to or removing from it leaves tabs unchanged, though the
        // TabStop objects themselves are shared.
        list.addAll(tabs);
        return list;
    }

    @Override
    protected final void addParsedAttribute(String param1, String param2, String param3) {
    }

    @Override
    protected final void addChild2(XPOIStubObject child) {
        // Children of other types are not kept.
        if (child instanceof TabStop) {
            tabs.add((TabStop) child);
        }
    }

    @Override
    public final void resetState() {
        // Drops every collected stop by replacing the list with an empty one.
        tabs = new ArrayList();
    }
}
