/*
 * Holds a presentation element that has no attributes of its own. It keeps every child it is
 * given, in arrival order, and hands them back unchanged through getChildren2.
 */
package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;
import unnamed.SlideNames;

/**
 * List of the presentation's handout master ids (handoutMasterIdLst), kept for the round trip.
 */
public class HandoutMasterIdList extends XSLFFullRoundtripContainer {

    public static final XPOIFullName NAME = XPOIFullName.valueOf(SlideNames.NS_PRESENTATIONML, "handoutMasterIdLst");

    private final List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();

    public HandoutMasterIdList() {
        super(NAME);
    }

    public HandoutMasterIdList(XmlPullParser parser) {
        super(parser);
    }

    /**
     * Every parsed attribute is discarded, so getAttributes always reports none.
     */
    @Override
    protected void addParsedAttribute(String localName, String value, String prefix) {
    }

    @Override
    public Hashtable<String, String> getAttributes() {
        Hashtable<String, String> attributes = new Hashtable<String, String>();
        return attributes;
    }

    @Override
    protected void addChild2(XPOIStubObject child) {
        children.add(child);
    }

    @Override
    public List<XPOIStubObject> getChildren2() {
        return children;
    }
}
