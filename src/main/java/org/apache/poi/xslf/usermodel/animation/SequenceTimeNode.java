package org.apache.poi.xslf.usermodel.animation;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideNames;

/**
 * A sequence time node (seq): its children play one after another, each on the next event
 * (nextCondLst, usually a click) or, for an interactive sequence, on a click on its trigger shape.
 */
public class SequenceTimeNode extends AnimationSequence {

    public static final XPOIFullName NAME = XPOIFullName.valueOf(SlideNames.NS_PRESENTATIONML, "seq");

    private ConditionsList previousConditions;
    private ConditionsList nextConditions;

    public SequenceTimeNode() {
        super(NAME);
    }

    public SequenceTimeNode(XmlPullParser parser) {
        super(parser);
    }

    /** The start conditions of the sequence (where an interactive sequence names its trigger). */
    public final ConditionsList getConditions() {
        return cTn == null ? null : cTn.getStartConditions();
    }

    public final ConditionsList getNextConditions() {
        return nextConditions;
    }

    public final ConditionsList getPreviousConditions() {
        return previousConditions;
    }

    /** True when the sequence runs concurrently with other sequences. */
    public final boolean isConcurrent() {
        String concurrent = values.get("concurrent");
        return "1".equals(concurrent) || "true".equals(concurrent);
    }

    @Override
    protected void addChild2(XPOIStubObject child) {
        super.addChild2(child);
        if (child instanceof ConditionsList) {
            String local = child.getFullName() == null ? null : child.getFullName().getLocalName();
            if ("prevCondLst".equals(local)) {
                previousConditions = (ConditionsList) child;
            } else if ("nextCondLst".equals(local)) {
                nextConditions = (ConditionsList) child;
            }
        }
    }
}
