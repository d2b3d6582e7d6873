/*
 * Models a slide background element: the bwMode attribute plus a background-properties child and a
 * fill-reference child, each kept in its own field. Other attributes and children are dropped when
 * parsed. On write, bgPr is emitted before bgRef whatever the parse order.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.FillReference;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideNames;

public class BackGround extends XSLFFullRoundtripContainer {
    private String bwMode;
    private FillReference bgRef;
    private BackgroundProperties bgPr;

    public BackGround(XmlPullParser xmlParser) {
        super(xmlParser);
    }

    public BackGround() {
        super(SlideNames.BG);
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> attributes = new Hashtable<String, String>();
        // A null bwMode, as after the no-argument constructor, leaves the attribute out.
        if (bwMode != null) {
            attributes.put("bwMode", bwMode);
        }

        return attributes;
    }

    @Override
    public final List<XPOIStubObject> getChildren2() {
        List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
        if (bgPr != null) {
            children.add(bgPr);
        }
        if (bgRef != null) {
            children.add(bgRef);
        }

        return children;
    }

    @Override
    protected final void addParsedAttribute(String name, String value, String namespace) {
        if (name.equals("bwMode")) {
            bwMode = value;
        }
    }

    @Override
    protected final void addChild2(XPOIStubObject stub) {
        // A repeated child of either type replaces the earlier one; any other child is ignored.
        if (stub instanceof FillReference) {
            bgRef = (FillReference) stub;
        }
        else if (stub instanceof BackgroundProperties) {
            bgPr = (BackgroundProperties) stub;
        }
    }

    /**
     * Replaces any parsed bgPr; passing null removes it from the written children.
     */
    public final void setBackgroundProperties(BackgroundProperties bgPr) {
        this.bgPr = bgPr;
    }

    public final BackgroundProperties getBackgroundProperties() {
        return bgPr;
    }

    public final FillReference getFillReference() {
        return bgRef;
    }
}
