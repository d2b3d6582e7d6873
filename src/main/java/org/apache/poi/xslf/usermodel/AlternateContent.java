/*
 * Holds an alternate-content element as an ordered list of Choice children plus at most one
 * Fallback, and keeps every parsed attribute as a FullRoundtripInfo. On write, the choices come
 * out in parse order followed by the fallback. Children of any other type are dropped at parse
 * time and never written back.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.FullRoundtripInfo;

public class AlternateContent extends XSLFFullRoundtripContainer {
    private Fallback fallback;
    private List<Choice> choiceList = new ArrayList<Choice>();
    private List<FullRoundtripInfo> attributes = new ArrayList<FullRoundtripInfo>();

    public AlternateContent(XmlPullParser xmlParser) {
        super(xmlParser);
    }

    @Override
    protected final void addParsedAttribute(String name, String value, String namespace) {
        attributes.add(new FullRoundtripInfo(this, name, value, namespace));
    }

    @Override
    protected final void addChild2(XPOIStubObject stub) {
        // A later Fallback replaces an earlier one, while every Choice is kept.
        if (stub instanceof Choice) {
            choiceList.add((Choice) stub);
        }
        else if (stub instanceof Fallback) {
            fallback = (Fallback) stub;
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> attrs = new Hashtable<String, String>();

        for (FullRoundtripInfo attr : attributes) {
            // Keys join contentType and relationId; two entries with the same joined key collapse
            // into one, and the later one wins.
            attrs.put(attr.contentType + attr.relationId, attr.partName);
        }

        return attrs;
    }

    @Override
    public final List<XPOIStubObject> getChildren2() {
        List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
        children.addAll(choiceList);
        if (fallback != null) {
            children.add(fallback);
        }
        return children;
    }

    public final Choice getFirstChoice() {
        // Null when no Choice was parsed.
        return choiceList.size() <= 0 ? null : choiceList.get(0);
    }

    public final Fallback getFallback() {
        return fallback;
    }

    @Override
    public final void finishElement() {
        super.finishElement();
    }
}
