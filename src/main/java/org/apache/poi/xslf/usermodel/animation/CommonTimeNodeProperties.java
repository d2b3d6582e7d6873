package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideNames;

/**
 * The common properties of a time node (cTn): its id, preset, node type, duration, speed and
 * repeat count, its start and end conditions, its iteration and its child time nodes. Every
 * attribute is kept as written so the node round-trips unchanged.
 */
public class CommonTimeNodeProperties extends AnimationNode {

    public static final XPOIFullName NAME = XPOIFullName.valueOf(SlideNames.NS_PRESENTATIONML, "cTn");

    private final Map<String, String> values = new LinkedHashMap<String, String>();
    private ConditionsList startConditions;
    private ConditionsList endConditions;
    private Iteration iteration;
    private TimeNodeList childTimeNodes;
    private final List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();

    public CommonTimeNodeProperties() {
        super(NAME);
    }

    public CommonTimeNodeProperties(XmlPullParser parser) {
        super(parser);
    }

    private Integer intValue(String name) {
        String value = values.get(name);
        if (value == null || "indefinite".equals(value)) {
            return null;
        }
        return Integer.valueOf(value.trim());
    }

    /** The node id, or null when not given. */
    public final Integer getId() {
        return intValue("id");
    }

    public final void setId(int id) {
        values.put("id", Integer.toString(id));
    }

    public final Integer getPresetId() {
        return intValue("presetID");
    }

    /** entr, exit, emph, path, verb or mediacall; null when not an effect. */
    public final String getPresetClass() {
        return values.get("presetClass");
    }

    public final Integer getPresetSubtype() {
        return intValue("presetSubtype");
    }

    /** tmRoot, mainSeq, clickEffect, withEffect, afterEffect, ... or null. */
    public final String getNodeType() {
        return values.get("nodeType");
    }

    public final void setNodeType(String nodeType) {
        values.put("nodeType", nodeType);
    }

    /** Duration in milliseconds; 0 when not given or "indefinite". */
    public final int getDuration() {
        Integer dur = intValue("dur");
        return dur == null ? 0 : dur.intValue();
    }

    /** Speed in 1000ths of a percent (100000 is normal speed), or null. */
    public final Integer getSpeed() {
        return intValue("spd");
    }

    /** Repeat count in 1000ths (1000 plays once); -1 for "indefinite"; null when not given. */
    public final Integer getRepeatCount() {
        String value = values.get("repeatCount");
        if (value == null) {
            return null;
        }
        return "indefinite".equals(value) ? Integer.valueOf(-1) : Integer.valueOf(value.trim());
    }

    public final Integer getGroupId() {
        return intValue("grpId");
    }

    /** The build level of a paragraph build (bldLvl), or null. */
    public final String getBuildLevel() {
        return values.get("bldLvl");
    }

    /** False when the node is set not to be shown (display="0"). */
    public final boolean isDisplayed() {
        String display = values.get("display");
        return !("0".equals(display) || "false".equals(display));
    }

    public final ConditionsList getStartConditions() {
        return startConditions;
    }

    public final ConditionsList getEndConditions() {
        return endConditions;
    }

    public final Iteration getIteration() {
        return iteration;
    }

    public final TimeNodeList getChildTimeNodes() {
        return childTimeNodes;
    }

    /** Start delay in milliseconds from the first start condition; -1 when it waits for an event. */
    public final int getStartTime() {
        return startConditions == null ? -1 : startConditions.getFirstDelay();
    }

    public final void setStartTime(int time) {
        if (startConditions == null) {
            startConditions = new ConditionsList();
            startConditions.setParent(this);
            children.add(0, startConditions);
        }
        startConditions.setFirstDelay(time);
    }

    /** Shape id to targeted paragraphs, merged over the child time nodes; empty without any. */
    public final HashMap<Integer, ArrayList<Integer>> getTargetMap() {
        return childTimeNodes == null ? new HashMap<Integer, ArrayList<Integer>>() : childTimeNodes.getTargetMap();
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
        String local = child.getFullName() == null ? null : child.getFullName().getLocalName();
        if (child instanceof ConditionsList) {
            if ("endCondLst".equals(local)) {
                endConditions = (ConditionsList) child;
            } else if ("stCondLst".equals(local)) {
                startConditions = (ConditionsList) child;
            }
        } else if (child instanceof Iteration) {
            iteration = (Iteration) child;
        } else if (child instanceof TimeNodeList && "childTnLst".equals(local)) {
            childTimeNodes = (TimeNodeList) child;
        }
    }

    @Override
    public List<XPOIStubObject> getChildren2() {
        return children;
    }
}
