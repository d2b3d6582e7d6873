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

import unnamed.GridModel;

/**
 * Base of the animation behaviors (set, anim, animClr, animEffect, animMotion, animRot,
 * animScale): their common behavior data (cBhvr) with the target and timing, plus the attributes
 * and children of the concrete behavior, kept for the round trip. As a time node it reports its
 * start time, its duration and the shape (and paragraphs) it animates.
 */
public abstract class AnimationBehavior extends AnimationNode implements GridModel {

    protected final Map<String, String> values = new LinkedHashMap<String, String>();
    protected final List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
    private CommonBehavior commonBehavior;
    private int step;

    public AnimationBehavior(XPOIFullName name) {
        super(name);
    }

    public AnimationBehavior(XmlPullParser parser) {
        super(parser);
    }

    public final CommonBehavior getCommonBehavior() {
        return commonBehavior;
    }

    private CommonTimeNodeProperties timeNode() {
        return commonBehavior == null ? null : commonBehavior.getTimeNode();
    }

    /** The id of the animated shape, 0 when the behavior names none. */
    public final int getTargetShapeId() {
        Integer id = commonBehavior == null ? null : commonBehavior.getTargetShapeId();
        return id == null ? 0 : id.intValue();
    }

    /** First and last animated paragraph, or null when the whole shape is animated. */
    public final Integer[] getParagraphRange() {
        return commonBehavior == null ? null : commonBehavior.getParagraphRange();
    }

    /** True when the shape's background rather than its text is animated. */
    public final boolean isBackgroundTarget() {
        return commonBehavior != null && commonBehavior.isBackgroundTarget();
    }

    /** Start delay in milliseconds (0 when it starts with its parent or waits for an event). */
    public final int getDelay() {
        return Math.max(0, getCount());
    }

    /** The paragraph step the behavior belongs to, set when a sequence is repeated per paragraph. */
    public final int getStep() {
        return step;
    }

    /** True when the behavior's node is set not to be shown (display="0"). */
    public final boolean isSkipped() {
        CommonTimeNodeProperties ctn = timeNode();
        return ctn != null && !ctn.isDisplayed();
    }

    /** Speed in 1000ths of a percent, or null for normal speed. */
    public final Integer getSpeed() {
        CommonTimeNodeProperties ctn = timeNode();
        return ctn == null ? null : ctn.getSpeed();
    }

    /** Duration in milliseconds; 0 when not given. */
    public final int getDuration() {
        CommonTimeNodeProperties ctn = timeNode();
        return ctn == null ? 0 : ctn.getDuration();
    }

    /** Start time in milliseconds relative to the parent node; 0 when not given. */
    @Override
    public final int getCount() {
        CommonTimeNodeProperties ctn = timeNode();
        return ctn == null || ctn.getStartConditions() == null ? 0 : Math.max(0, ctn.getStartTime());
    }

    /** Sets the start time in milliseconds. */
    @Override
    public final void setSelectedIndex(int time) {
        CommonTimeNodeProperties ctn = timeNode();
        if (ctn != null) {
            ctn.setStartTime(time);
        }
    }

    /**
     * Moves the behavior from paragraph oldParagraph of shape shapeId to paragraph newParagraph,
     * at the given step; behaviors of other shapes or paragraphs are left alone.
     */
    @Override
    public final void setBounds(int shapeId, int oldParagraph, int newParagraph, int step) {
        Integer[] range = getParagraphRange();
        if (getTargetShapeId() == shapeId && range != null && range[0].intValue() == oldParagraph) {
            commonBehavior.setParagraphRange(newParagraph, newParagraph);
            this.step = step;
        }
    }

    /** The animated shape's id mapped to the animated paragraphs (empty for the whole shape). */
    @Override
    public final HashMap<Integer, ArrayList<Integer>> getGroups() {
        HashMap<Integer, ArrayList<Integer>> groups = new HashMap<Integer, ArrayList<Integer>>();
        int shapeId = getTargetShapeId();
        if (shapeId != 0) {
            ArrayList<Integer> paragraphs = new ArrayList<Integer>();
            Integer[] range = getParagraphRange();
            if (range != null) {
                for (int i = range[0].intValue(); i <= range[1].intValue(); i++) {
                    paragraphs.add(Integer.valueOf(i));
                }
            }
            groups.put(Integer.valueOf(shapeId), paragraphs);
        }
        return groups;
    }

    /** The named child element of the behavior, or null. */
    protected final XPOIStubObject child(String localName) {
        return CommonBehavior.find(children, localName);
    }

    protected final Integer intValue(String name) {
        String value = values.get(name);
        return value == null ? null : Integer.valueOf(value.trim());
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
        if (child instanceof CommonBehavior) {
            commonBehavior = (CommonBehavior) child;
        }
    }

    @Override
    public final List<XPOIStubObject> getChildren2() {
        return children;
    }
}
