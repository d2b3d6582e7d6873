/*
 * Holds background properties: the shadeToTitle attribute and up to four children (a fill, an
 * effect DAG, an effect list and an extension list), one field each. Everything else parsed is
 * discarded. getChildren2 writes the kept children in the fixed order fill, effectDag, effectLst,
 * extLst, so a document with them in another order is written back reordered.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.Ext;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.apache.poi.xslf.model.effect.EffectDag;
import org.apache.poi.xslf.model.effect.EffectList;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;
import unnamed.SlideNames;

public class BackgroundProperties extends XSLFFullRoundtripContainer {
    private String shadeToTitle;
    private EffectList effectLst;
    private EffectDag effectDag;
    private Fill fill;
    private Ext extLst;

    public BackgroundProperties(XmlPullParser xmlParser) {
        super(xmlParser);
    }

    public BackgroundProperties() {
        super(SlideNames.BG_PR);
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> attributes = new Hashtable<String, String>();
        // Absent unless parsed, so a new instance writes no attributes.
        if (shadeToTitle != null) {
            attributes.put("shadeToTitle", shadeToTitle);
        }

        return attributes;
    }

    @Override
    public final List<XPOIStubObject> getChildren2() {
        List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
        if (fill != null) {
            children.add(fill);
        }
        if (effectDag != null) {
            children.add(effectDag);
        }
        if (effectLst != null) {
            children.add(effectLst);
        }
        if (extLst != null) {
            children.add(extLst);
        }
        return children;
    }

    @Override
    protected final void addParsedAttribute(String name, String value, String namespace) {
        if (name.equals("shadeToTitle")) {
            shadeToTitle = value;
        }
    }

    @Override
    protected final void addChild2(XPOIStubObject stub) {
        // Fill is matched by type and tested first. The other three are matched by full name and
        // then cast, so a child with a matching name but another class throws ClassCastException.
        if (stub instanceof Fill) {
            fill = (Fill) stub;
        }
        else if (stub.getFullName().equals(ElementNames.EFFECT_DAG)) {
            effectDag = (EffectDag) stub;
        }
        else if (stub.getFullName().equals(ElementNames.EFFECT_LST)) {
            effectLst = (EffectList) stub;
        }
        else if (stub.getFullName().equals(ElementNames.EXT_LST)) {
            extLst = (Ext) stub;
        }
    }

    /**
     * Replaces any parsed fill; null drops it from the output.
     */
    public final void setFill(Fill fill) {
        this.fill = fill;
    }

    public final Fill getFill() {
        return fill;
    }
}
