package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideNames;

/**
 * A list of time conditions (stCondLst or endCondLst) of a time node. Each cond has an event (evt:
 * onBegin, onEnd, onClick, onNext ...), a delay in milliseconds or "indefinite", and optionally
 * the shape whose event it waits for (tgtEl/spTgt spid).
 */
public class ConditionsList extends AnimationNode {

    public static final XPOIFullName START_CONDITIONS = XPOIFullName.valueOf(SlideNames.NS_PRESENTATIONML, "stCondLst");
    public static final XPOIFullName COND = XPOIFullName.valueOf(SlideNames.NS_PRESENTATIONML, "cond");

    private final List<XPOIStubObject> conditions = new ArrayList<XPOIStubObject>();

    public ConditionsList() {
        super(START_CONDITIONS);
    }

    public ConditionsList(XmlPullParser parser) {
        super(parser);
    }

    /** The cond elements in document order. */
    public final List<XPOIStubObject> getConditions() {
        return conditions;
    }

    /**
     * The delay of the first condition in milliseconds: 0 when it has none, -1 when it is
     * "indefinite" (the node waits for an event), and -1 when the list is empty.
     */
    public final int getFirstDelay() {
        if (conditions.isEmpty()) {
            return -1;
        }
        return parseDelay(conditions.get(0).getAttribute("delay"));
    }

    /** Sets the delay of the first condition, adding a condition when there is none. */
    public final void setFirstDelay(int delay) {
        if (conditions.isEmpty()) {
            XPOIStubObject cond = new XPOIStubObject(COND);
            cond.setParent(this);
            conditions.add(cond);
        }
        conditions.get(0).setAttribute("delay", delay < 0 ? "indefinite" : Integer.toString(delay));
    }

    /** The event of the first condition (e.g. "onClick"), or null. */
    public final String getFirstEvent() {
        return conditions.isEmpty() ? null : conditions.get(0).getAttribute("evt");
    }

    /**
     * The id of the shape a click on which starts the node (a condition with a shape target), or 0
     * when no condition names a shape.
     */
    public final int getTriggerShapeId() {
        for (XPOIStubObject cond : conditions) {
            XPOIStubObject target = find(cond, "tgtEl");
            XPOIStubObject shape = target == null ? null : find(target, "spTgt");
            String spid = shape == null ? null : shape.getAttribute("spid");
            if (spid != null) {
                return Integer.parseInt(spid.trim());
            }
        }
        return 0;
    }

    private static XPOIStubObject find(XPOIStubObject parent, String localName) {
        List<XPOIStubObject> children = parent.getChildren();
        if (children != null) {
            for (XPOIStubObject child : children) {
                if (child.getFullName() != null && localName.equals(child.getFullName().getLocalName())) {
                    return child;
                }
            }
        }
        return null;
    }

    /** 0 for a missing delay, -1 for "indefinite", else the number of milliseconds. */
    static int parseDelay(String delay) {
        if (delay == null) {
            return 0;
        }
        if ("indefinite".equals(delay)) {
            return -1;
        }
        return Integer.parseInt(delay.trim());
    }

    @Override
    public Hashtable<String, String> getAttributes() {
        return null;
    }

    @Override
    protected void addParsedAttribute(String name, String value, String prefix) {
    }

    @Override
    protected void addChild2(XPOIStubObject child) {
        conditions.add(child);
    }

    @Override
    public List<XPOIStubObject> getChildren2() {
        return conditions;
    }
}
