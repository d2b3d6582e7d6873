/*
 * Root timing element of a slide: holds at most one time node list, build list and extension list,
 * each replaced by a later child of the same kind. buildTimeline turns the time node list into a
 * timeline under a ParallelTimeline with id 0 and class "root". Repeat, bounds, removal and
 * start-condition edits are forwarded to the time node list, and removal also reaches the build
 * list.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.ExtLst;
import org.apache.poi.xslf.usermodel.ShapeTree;
import org.xmlpull.v1.XmlPullParser;

import unnamed.AnimationTimeline;
import unnamed.ParallelTimeline;
import unnamed.SlideNames;

public class Timing extends AnimationNode {
    private ExtLst extLst;
    private int id = -1;
    private TimeNodeList tnLst;
    private BuildList bldLst;

    public Timing() {
        super(SlideNames.TIMING);
    }

    public Timing(XmlPullParser parser) {
        super(parser);
    }

    /**
     * Null when there is no time node list or it is empty, so callers get no root without content.
     */
    public final AnimationTimeline buildTimeline(ShapeTree shapeTree) {
        if (tnLst == null || tnLst.getNodeCount() == 0) {
            return null;
        }
        ParallelTimeline root = new ParallelTimeline(Integer.valueOf(0), "root");
        tnLst.writeTo(shapeTree, root);
        return root;
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        return null;
    }

    @Override
    public final List<XPOIStubObject> getChildren2() {
        // Order is time node list, build list, extension list; a build list with no children is
        // left out.
        List<XPOIStubObject> children = new ArrayList<>();
        if (tnLst != null) {
            children.add(tnLst);
        }
        if (!(bldLst == null || bldLst.getChildren2().size() == 0)) {
            children.add(bldLst);
        }
        if (extLst != null) {
            children.add(extLst);
        }
        return children;
    }

    public final void repeatTarget(int toRepeat, int repeatCount, int targetOnScreenToRepeatStartingFrom) {
        if (tnLst != null) {
            tnLst.repeatSequence(toRepeat, repeatCount, targetOnScreenToRepeatStartingFrom);
        }
    }

    public final void updateTargets(int x, int y, int width, int height) {
        if (tnLst != null) {
            tnLst.updateAllNodes(x, y, width, height);
        }
    }

    public final void removeTarget(int idToRemove, ArrayList<Integer> currentIds) {
        if (tnLst != null) {
            tnLst.removeTargetNodes(idToRemove, currentIds, bldLst);
        }
        // The whole build list entry for the target is removed only when no specific ids are
        // given; with specific ids, build entries are handled only inside removeTargetNodes.
        if (!(bldLst == null || currentIds != null)) {
            bldLst.removeTarget(idToRemove);
        }
    }

    @Override
    protected final void addParsedAttribute(String name, String value, String parentNamespace) {
    }

    /**
     * The extension list does not count here.
     */
    public final boolean hasChildren() {
        return (tnLst != null && tnLst.getChildren2().size() != 0) || (bldLst != null && bldLst.getChildren2().size() != 0);
    }

    @Override
    protected final void addChild2(XPOIStubObject child) {
        // The time node list is found by class, the other two by full name and then cast.
        if (child instanceof TimeNodeList) {
            tnLst = (TimeNodeList) child;
        } else if (child.getFullName().equals(SlideNames.BLD_LST)) {
            bldLst = (BuildList) child;
        } else if (child.getFullName().equals(SlideNames.EXT_LST)) {
            extLst = (ExtLst) child;
        }
    }

    /**
     * First leaf sequences become clickEffect, since click on start is true and withInClick is
     * false.
     */
    public final void applyInitialEffects() {
        if (tnLst != null) {
            tnLst.applyStartConditions(true, false);
        }
    }
}
