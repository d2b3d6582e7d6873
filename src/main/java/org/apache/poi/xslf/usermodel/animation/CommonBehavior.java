package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.CharacterRange;
import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideNames;

/**
 * The common data of an animation behavior (cBhvr): its time node properties (cTn), the element
 * it animates (tgtEl: a shape, optionally a paragraph range of its text or its background) and
 * the names of the properties it animates (attrNameLst, e.g. ppt_x, style.color).
 */
public class CommonBehavior extends AnimationNode {

    public static final XPOIFullName NAME = XPOIFullName.valueOf(SlideNames.NS_PRESENTATIONML, "cBhvr");

    private final Map<String, String> values = new LinkedHashMap<String, String>();
    private CommonTimeNodeProperties timeNode;
    private final List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();

    public CommonBehavior() {
        super(NAME);
    }

    public CommonBehavior(XmlPullParser parser) {
        super(parser);
    }

    public final CommonTimeNodeProperties getTimeNode() {
        return timeNode;
    }

    /** The names of the animated properties, in order; empty when none are listed. */
    public final List<String> getAttributeNames() {
        List<String> names = new ArrayList<String>();
        XPOIStubObject list = find(children, "attrNameLst");
        if (list != null && list.getChildren() != null) {
            for (XPOIStubObject attrName : list.getChildren()) {
                String text = attrName.getAttribute("text");
                if (text != null) {
                    names.add(text.trim());
                }
            }
        }
        return names;
    }

    private XPOIStubObject shapeTarget() {
        XPOIStubObject target = find(children, "tgtEl");
        return target == null ? null : find(target.getChildren(), "spTgt");
    }

    /** The id of the targeted shape, or null when the behavior names no shape. */
    public final Integer getTargetShapeId() {
        return findShapeId(children);
    }

    public final void setTargetShapeId(int shapeId) {
        XPOIStubObject shape = shapeTarget();
        if (shape != null) {
            shape.setAttribute("spid", Integer.toString(shapeId));
        }
    }

    /** True when the behavior animates the shape's background (spTgt/bg). */
    public final boolean isBackgroundTarget() {
        XPOIStubObject shape = shapeTarget();
        return shape != null && find(shape.getChildren(), "bg") != null;
    }

    private XPOIStubObject paragraphRange() {
        XPOIStubObject shape = shapeTarget();
        XPOIStubObject text = shape == null ? null : find(shape.getChildren(), "txEl");
        return text == null ? null : find(text.getChildren(), "pRg");
    }

    /** The first and last targeted paragraph index, or null when the whole shape is targeted. */
    public final Integer[] getParagraphRange() {
        XPOIStubObject range = paragraphRange();
        if (range instanceof CharacterRange) {
            CharacterRange typed = (CharacterRange) range;
            if (typed.getStart() == null || typed.getEnd() == null) {
                return null;
            }
            return new Integer[] { Integer.valueOf(typed.getStart().intValue()), Integer.valueOf(typed.getEnd().intValue()) };
        }
        if (range == null || range.getAttribute("st") == null || range.getAttribute("end") == null) {
            return null;
        }
        return new Integer[] { Integer.valueOf(range.getAttribute("st").trim()),
                Integer.valueOf(range.getAttribute("end").trim()) };
    }

    /** Moves an existing paragraph target to the given range; does nothing for a whole shape. */
    public final void setParagraphRange(int start, int end) {
        XPOIStubObject range = paragraphRange();
        if (range instanceof CharacterRange) {
            ((CharacterRange) range).setRange(start, end);
        } else if (range != null) {
            range.setAttribute("st", Integer.toString(start));
            range.setAttribute("end", Integer.toString(end));
        }
    }

    /** The additive mode (base, sum, repl, mult, none), or null. */
    public final String getAdditive() {
        return values.get("additive");
    }

    static XPOIStubObject find(List<XPOIStubObject> children, String localName) {
        if (children != null) {
            for (XPOIStubObject child : children) {
                if (child.getFullName() != null && localName.equals(child.getFullName().getLocalName())) {
                    return child;
                }
            }
        }
        return null;
    }

    /** The spid of the tgtEl/spTgt among the given children, or null. */
    static Integer findShapeId(List<XPOIStubObject> children) {
        XPOIStubObject target = find(children, "tgtEl");
        XPOIStubObject shape = target == null ? null : find(target.getChildren(), "spTgt");
        String spid = shape == null ? null : shape.getAttribute("spid");
        return spid == null ? null : Integer.valueOf(spid.trim());
    }

    @Override
    public Hashtable<String, String> getAttributes() {
        return new Hashtable<String, String>(values);
    }

    @Override
    protected void addParsedAttribute(String name, String value, String prefix) {
        values.put(prefix == null || prefix.length() == 0 ? name : prefix + ":" + name, value);
    }

    @Override
    protected void addChild2(XPOIStubObject child) {
        children.add(child);
        if (child instanceof CommonTimeNodeProperties) {
            timeNode = (CommonTimeNodeProperties) child;
        }
    }

    @Override
    public List<XPOIStubObject> getChildren2() {
        return children;
    }
}
