package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideNames;

/**
 * How a text animation repeats over the parts of its text (iterate): by element, word or letter
 * (type), backwards or not, with the time between parts given either absolutely (tmAbs, in
 * milliseconds) or as a share of the effect's duration (tmPct, in 1000ths of a percent).
 */
public class Iteration extends AnimationNode {

    public static final XPOIFullName NAME = XPOIFullName.valueOf(SlideNames.NS_PRESENTATIONML, "iterate");

    private String type;
    private Boolean backwards;
    private final List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();

    public Iteration() {
        super(NAME);
    }

    public Iteration(XmlPullParser parser) {
        super(parser);
    }

    /**
     * The unit the animation steps through: 0 for whole elements (type "el", the default), 1 for
     * words ("wd"), 2 for letters ("lt").
     */
    public final int getUnit() {
        if ("wd".equals(type)) {
            return 1;
        }
        if ("lt".equals(type)) {
            return 2;
        }
        return 0;
    }

    /** The time between two parts: milliseconds (tmAbs) or 1000ths of a percent (tmPct); 0 if none. */
    public final int getStep() {
        for (XPOIStubObject child : children) {
            String val = child.getAttribute("val");
            if (val != null) {
                return Integer.parseInt(val.trim());
            }
        }
        return 0;
    }

    /** True when the step is a share of the duration (tmPct) rather than a time (tmAbs). */
    public final boolean isStepPercent() {
        for (XPOIStubObject child : children) {
            if (child.getFullName() != null && "tmPct".equals(child.getFullName().getLocalName())) {
                return true;
            }
        }
        return false;
    }

    public final boolean isBackwards() {
        return backwards != null && backwards.booleanValue();
    }

    @Override
    public Hashtable<String, String> getAttributes() {
        Hashtable<String, String> attributes = new Hashtable<String, String>();
        if (type != null) {
            attributes.put("type", type);
        }
        if (backwards != null) {
            attributes.put("backwards", backwards.booleanValue() ? "1" : "0");
        }
        return attributes;
    }

    @Override
    protected void addParsedAttribute(String name, String value, String prefix) {
        if ("type".equals(name)) {
            type = value;
        } else if ("backwards".equals(name)) {
            backwards = "1".equals(value) || "true".equals(value);
        }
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
