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
 * The common properties of a media node (cMediaNode): volume, mute, number of slides to play
 * across and showWhenStopped, its time node properties (cTn) and the media shape it plays
 * (tgtEl/spTgt).
 */
public class CommonMediaNodeProperties extends AnimationNode {

    public static final XPOIFullName NAME = XPOIFullName.valueOf(SlideNames.NS_PRESENTATIONML, "cMediaNode");

    private final Map<String, String> values = new LinkedHashMap<String, String>();
    private CommonTimeNodeProperties timeNode;
    private final List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();

    public CommonMediaNodeProperties() {
        super(NAME);
    }

    public CommonMediaNodeProperties(XmlPullParser parser) {
        super(parser);
    }

    public final CommonTimeNodeProperties getTimeNode() {
        return timeNode;
    }

    /** The start time of the media node in milliseconds, 0 without time node properties. */
    public final int getCount() {
        return timeNode == null ? 0 : timeNode.getStartTime();
    }

    /** Sets the start time of the media node in milliseconds. */
    public final void setSelectedIndex(int time) {
        if (timeNode != null) {
            timeNode.setStartTime(time);
        }
    }

    /** The media shape's id mapped to an empty paragraph list; empty when no shape is named. */
    public final HashMap<Integer, ArrayList<Integer>> getGroups() {
        HashMap<Integer, ArrayList<Integer>> groups = new HashMap<Integer, ArrayList<Integer>>();
        Integer spid = CommonBehavior.findShapeId(children);
        if (spid != null) {
            groups.put(spid, new ArrayList<Integer>());
        }
        return groups;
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
