package org.apache.poi.xslf.usermodel.animation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.ShapeTree;
import org.xmlpull.v1.XmlPullParser;

import unnamed.AnimationTimeline;
import unnamed.GridModel;

/**
 * Base of the time node containers (par and seq): their time node properties (cTn) with the
 * child time node list, and their own attributes and children kept for the round trip. A node
 * whose children start with further containers is itself a container; one whose children are
 * behaviors is a single effect.
 */
public abstract class AnimationSequence extends AnimationNode implements GridModel {

    protected final Map<String, String> values = new LinkedHashMap<String, String>();
    protected List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
    CommonTimeNodeProperties cTn;

    public AnimationSequence(XPOIFullName name) {
        super(name);
    }

    public AnimationSequence(XmlPullParser parser) {
        super(parser);
    }

    public final CommonTimeNodeProperties getTimeNode() {
        return cTn;
    }

    /** The child time nodes, or null when there are none. */
    public final TimeNodeList getTimeNodeList() {
        return cTn == null ? null : cTn.getChildTimeNodes();
    }

    /** True when the child time nodes start with further par or seq nodes. */
    public final boolean isContainer() {
        TimeNodeList list = getTimeNodeList();
        return list != null && list.startsWithSequence();
    }

    public final Integer getId() {
        return cTn == null ? null : cTn.getId();
    }

    public final void setId(int id) {
        if (cTn != null) {
            cTn.setId(id);
        }
    }

    /** The node id (cTn id), or null. */
    public final Integer getNodeId() {
        return getId();
    }

    /** The node type (tmRoot, mainSeq, clickEffect, ...), or null. */
    public final String getTargetClass() {
        return cTn == null ? null : cTn.getNodeType();
    }

    public final String getPresetClass() {
        return cTn == null ? null : cTn.getPresetClass();
    }

    public final Integer getPresetId() {
        return cTn == null ? null : cTn.getPresetId();
    }

    public final Iteration getIteration() {
        return cTn == null ? null : cTn.getIteration();
    }

    /** Repeat count in 1000ths, -1 for indefinite, null when not given. */
    public final Integer getRepeatCount() {
        return cTn == null ? null : cTn.getRepeatCount();
    }

    /** Start time in milliseconds; -1 when the node waits for an event (or has no start time). */
    @Override
    public final int getCount() {
        return cTn == null ? -1 : cTn.getStartTime();
    }

    @Override
    public final void setSelectedIndex(int time) {
        if (cTn != null) {
            cTn.setStartTime(time);
        }
    }

    /** The time the children take to finish, else the node's own duration, in milliseconds. */
    public final int getDuration() {
        TimeNodeList list = getTimeNodeList();
        int total = list == null ? 0 : list.getTotalDuration();
        return total > 0 || cTn == null ? total : cTn.getDuration();
    }

    @Override
    public final HashMap<Integer, ArrayList<Integer>> getGroups() {
        return cTn == null ? new HashMap<Integer, ArrayList<Integer>>() : cTn.getTargetMap();
    }

    /** True while some behavior below still animates the shape. */
    public final boolean dependsOnTarget(int shapeId) {
        return getGroups().containsKey(Integer.valueOf(shapeId));
    }

    @Override
    public final void setBounds(int shapeId, int oldParagraph, int newParagraph, int step) {
        TimeNodeList list = getTimeNodeList();
        if (list != null) {
            list.updateAllNodes(shapeId, oldParagraph, newParagraph, step);
        }
    }

    public final void repeatSequence(int shapeId, int paragraph, int times) {
        TimeNodeList list = getTimeNodeList();
        if (list != null) {
            list.repeatSequence(shapeId, paragraph, times);
        }
    }

    public final void removeTargetNodes(int shapeId, ArrayList<Integer> paragraphs, BuildList bldLst) {
        TimeNodeList list = getTimeNodeList();
        if (list != null) {
            list.removeTargetNodes(shapeId, paragraphs, bldLst);
        }
    }

    public final void applyStartConditions(boolean isClickOnStart, boolean withInClick) {
        TimeNodeList list = getTimeNodeList();
        if (list != null) {
            list.applyStartConditions(isClickOnStart, withInClick);
        }
    }

    /** Builds the timeline nodes of the children under the given timeline node. */
    public final void writeTo(ShapeTree shapeTree, AnimationTimeline timeline) {
        TimeNodeList list = getTimeNodeList();
        if (list != null) {
            list.writeTo(shapeTree, timeline);
        }
    }

    /** A deep copy of the node and everything below it. */
    @Override
    public Object clone() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(this);
            out.close();
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            AnimationSequence copy = (AnimationSequence) in.readObject();
            copy.setParent(getParent());
            return copy;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot copy time node", e);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Cannot copy time node", e);
        }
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
            cTn = (CommonTimeNodeProperties) child;
        }
    }

    @Override
    public final List<XPOIStubObject> getChildren2() {
        return children;
    }
}
