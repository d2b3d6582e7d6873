package org.apache.poi.xslf.usermodel.animation;

import org.apache.poi.commonxml.XPOIFullName;
import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideNames;

/**
 * A parallel time node (par): its children all start together, each after its own delay.
 */
public class ParallelTimeNode extends AnimationSequence {

    public static final XPOIFullName NAME = XPOIFullName.valueOf(SlideNames.NS_PRESENTATIONML, "par");

    public ParallelTimeNode() {
        super(NAME);
    }

    public ParallelTimeNode(XmlPullParser parser) {
        super(parser);
    }

    /** True for an effect node (one with a preset class: entrance, exit, emphasis, path ...). */
    public final boolean isAnimEffect() {
        return getPresetClass() != null;
    }

    /** The end conditions of the node, or null. */
    public final ConditionsList getConditions() {
        return cTn == null ? null : cTn.getEndConditions();
    }

    /** The paragraph build level of the effect (bldLvl), or null. */
    public final String getParagraphElement() {
        return cTn == null ? null : cTn.getBuildLevel();
    }
}
