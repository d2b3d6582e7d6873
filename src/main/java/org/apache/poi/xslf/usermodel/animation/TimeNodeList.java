/*
 * Holds the ordered animation time nodes parsed under one list element, edits that list when
 * targets are repeated or removed, and walks it to build animation timelines. Only GridModel
 * children are kept by addChild2, and every edit builds a fresh list that replaces
 * animationTimeNodes rather than changing it while it is being iterated. Container
 * AnimationSequence nodes carry their own TimeNodeList, so repeatSequence, removeTargetNodes,
 * applyStartConditions and writeTo recurse through nested lists. removeTargetNodes can also move a
 * removed container's children into a neighbour's list and drop entries from the BuildList it is
 * given.
 */
package org.apache.poi.xslf.usermodel.animation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.Presentation;
import org.apache.poi.xslf.usermodel.ShapeTree;
import org.xmlpull.v1.XmlPullParser;

import unnamed.AnimUtils;
import unnamed.AnimationFactory;
import unnamed.AnimationTimeline;
import unnamed.EditableGridModel;
import unnamed.GridModel;
import unnamed.ParallelTimeline;
import unnamed.SequenceTimeline;

public class TimeNodeList extends AnimationNode {
    private ArrayList<GridModel> animationTimeNodes = new ArrayList<>();

    public TimeNodeList(XmlPullParser parser) {
        super(parser);
    }

    /**
     * Returns the smallest getCount() among AnimationSequence nodes whose groups lack the key
     * idToGroupExclude, or -1 when none qualify; with counts 5, 2 and 7 where the 2 holds the key,
     * the result is 5.
     */
    private int findEarliestTimeExcluding(int idToGroupExclude) {
        int time = -1;
        for (GridModel node : animationTimeNodes) {
            if (node instanceof AnimationSequence) {
                AnimationSequence seq = (AnimationSequence) node;
                // -1 doubles as the not-found-yet marker, so the first qualifying sequence always
                // sets time and later ones replace it only when smaller.
                if (!seq.getGroups().containsKey(idToGroupExclude) && (time > seq.getCount() || time == -1)) {
                    time = seq.getCount();
                }
            }
        }
        return time;
    }

    public final int getNodeCount() {
        return animationTimeNodes.size();
    }

    /**
     * Null both for an empty list and when the first node is not an AnimationSequence.
     */
    public final Integer getFirstSequenceId() {
        if (!animationTimeNodes.iterator().hasNext()) {
            return null;
        }
        GridModel first = animationTimeNodes.iterator().next();
        return first instanceof AnimationSequence ? ((AnimationSequence) first).getId() : null;
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        // The list element has no attributes of its own, so null is returned rather than an empty
        // table.
        return null;
    }

    @Override
    protected final void addParsedAttribute(String name, String value, String parentNamespace) {
    }

    @Override
    public final List<XPOIStubObject> getChildren2() {
        // A fresh list each call; each cast throws ClassCastException for a GridModel that is not
        // an XPOIStubObject.
        List<XPOIStubObject> children = new ArrayList<>();
        Iterator<GridModel> iterator = animationTimeNodes.iterator();
        while (iterator.hasNext()) {
            children.add((XPOIStubObject) iterator.next());
        }
        return children;
    }

    /**
     * Copies the list, and after each leaf AnimationSequence whose group idToGroup contains
     * idOfTargetOnScreen it inserts times clones; matching containers repeat inside their own list
     * instead. With target 4 and times 2 the clones get third setBounds arguments 4 and 5, so the
     * copies sit right after the original in order.
     */
    public final void repeatSequence(int idToGroup, int idOfTargetOnScreen, int times) {
        // Inserting clones into the list being iterated would throw
        // ConcurrentModificationException, so results go into a new list swapped in at the end.
        ArrayList<GridModel> newTimeNodes = new ArrayList<>();

        for (GridModel animation : animationTimeNodes) {
            newTimeNodes.add(animation);
            if (animation instanceof AnimationSequence || animation instanceof EditableGridModel) {
                ArrayList<Integer> groupIds = animation.getGroups().get(idToGroup);
                if (groupIds != null && groupIds.contains(idOfTargetOnScreen)) {
                    if (animation instanceof EditableGridModel) {
                        // A matching EditableGridModel is kept once but never cloned.
                        continue;
                    }
                    AnimationSequence sequence = (AnimationSequence) animation;
                    if (sequence.isContainer()) {
                        sequence.repeatSequence(idToGroup, idOfTargetOnScreen, times);
                    } else {
                        for (int i = 0; i < times; i++) {
                            AnimationSequence newSeq = (AnimationSequence) sequence.clone();
                            newSeq.setBounds(idToGroup, idOfTargetOnScreen, idOfTargetOnScreen + i, AnimUtils.unitStep);
                            // Each clone gets its own id from Presentation.nextPageId so it does
                            // not share the original's id.
                            newSeq.setId(Presentation.nextPageId());
                            newTimeNodes.add(newSeq);
                        }
                    }
                }
            } else {
                // Any node type other than AnimationSequence or EditableGridModel aborts the whole
                // repeat.
                throw new IllegalStateException("Something gone wrong. We could remove only AnimationSequence but got " + animation.getClass());
            }
        }
        animationTimeNodes = newTimeNodes;
    }

    /**
     * Every node gets the same bounds; Video ignores them because its setBounds is empty.
     */
    public final void updateAllNodes(int x, int y, int w, int h) {
        for (GridModel n : animationTimeNodes) {
            n.setBounds(x, y, w, h);
        }
    }

    /**
     * Keeps each node unless its groups hold the key toRemove and, when specificIds is given, that
     * group's ids share at least one value with specificIds. Matching EditableGridModel and leaf
     * sequences are dropped, while a matching container first removes the target inside itself and
     * is dropped only if it stops being a container or still dependsOnTarget. Later nodes' start
     * times are shifted to close the gap.
     */
    public final void removeTargetNodes(int toRemove, ArrayList<Integer> specificIds, BuildList bldLst) {
        boolean shouldDeleteNode;
        ArrayList<GridModel> newNodes = new ArrayList<>();

        for (int i = 0; i < animationTimeNodes.size(); i++) {
            GridModel animation = animationTimeNodes.get(i);
            shouldDeleteNode = true;
            if (animation instanceof AnimationSequence || animation instanceof EditableGridModel) {
                HashMap<Integer, ArrayList<Integer>> groups = animation.getGroups();
                ArrayList<Integer> currentIds = groups.get(toRemove);
                boolean containsSpecificId = false;
                // With no specificIds any node holding the key matches; a missing id list leaves
                // containsSpecificId false.
                if (specificIds != null && currentIds != null) {
                    Iterator<Integer> it = specificIds.iterator();
                    while (it.hasNext()) {
                        if (currentIds.contains(it.next())) {
                            containsSpecificId = true;
                            break;
                        }
                    }
                }
                // Example: groups {3: [10, 11]} with toRemove 3 matches for specificIds null or
                // [11], but is kept for [12].
                if (!(groups.containsKey(toRemove) && (specificIds == null || containsSpecificId))) {
                    shouldDeleteNode = false;
                }
                if (shouldDeleteNode) {
                    if (animation instanceof EditableGridModel) {
                        shouldDeleteNode = true;
                    } else {
                        AnimationSequence sequence = (AnimationSequence) animation;
                        if (sequence.isContainer()) {
                            // A container with count -1 skips the time shifting below.
                            if (sequence.getCount() == -1) {
                                // The id is read before the nested removal and used only if the
                                // container turns into a leaf.
                                Integer id = sequence.getId();
                                sequence.removeTargetNodes(toRemove, specificIds, bldLst);
                                if (!sequence.isContainer()) {
                                    // The BuildList entry is removed only when both the list and
                                    // the id exist; the node itself is still dropped because
                                    // shouldDeleteNode stays true.
                                    if (!(bldLst == null || id == null)) {
                                        bldLst.removeTarget(toRemove, id.intValue());
                                    }
                                } else {
                                    // A container that survives the nested removal is dropped only
                                    // when it still depends on the target.
                                    shouldDeleteNode = sequence.dependsOnTarget(toRemove);
                                }
                            } else {
                                // Duration before the nested removal, used to move later nodes
                                // back by the time this container lost.
                                int count = sequence.getDuration();
                                sequence.removeTargetNodes(toRemove, specificIds, bldLst);
                                boolean stillSequence = sequence.isContainer();
                                // New duration if the container survives and no longer depends on
                                // the target, else 0. Example: duration 10 shrinking to 4 gives
                                // offset 4, so each later count becomes max(0, count + 4 - 10); if
                                // the container is dropped, later counts fall by 10, clamped at 0.
                                int positionOffset = stillSequence ? !sequence.dependsOnTarget(toRemove) ? sequence.getDuration() + 0 : 0 : 0;
                                for (int j = i + 1; j < animationTimeNodes.size(); j++) {
                                    // Elements are typed GridModel, so this test only skips null
                                    // entries.
                                    if (animationTimeNodes.get(j) instanceof GridModel) {
                                        GridModel next = animationTimeNodes.get(j);
                                        next.setSelectedIndex(Math.max(0, next.getCount() + positionOffset - count));
                                    }
                                }
                                if (stillSequence && sequence.dependsOnTarget(toRemove)) {
                                    // Hand the removed container's children over to a neighbouring container
                                    AnimationSequence si = null;
                                    // The previous node is preferred; the next node is used only
                                    // for the first position.
                                    if (i != 0) {
                                        si = animationTimeNodes.get(i - 1) instanceof AnimationSequence ? (AnimationSequence) animationTimeNodes.get(i - 1) : null;
                                    } else if (i + 1 < animationTimeNodes.size()) {
                                        si = animationTimeNodes.get(i + 1) instanceof AnimationSequence ? (AnimationSequence) animationTimeNodes.get(i + 1) : null;
                                    }
                                    if (si != null && si.isContainer()) {
                                        // Children are appended to the neighbour container's own
                                        // list, after its existing children.
                                        si.getTimeNodeList().animationTimeNodes.addAll(((AnimationSequence) animation).getTimeNodeList().animationTimeNodes);
                                    }
                                }
                                // Dropped when it is no longer a container or still depends on the
                                // target.
                                shouldDeleteNode = !stillSequence || sequence.dependsOnTarget(toRemove);
                            }
                        } else {
                            // Leaf case: when this leaf starts at the earliest time, every
                            // sequence is moved earlier by the gap to the earliest sequence not
                            // tied to toRemove. Example: counts 0 (being removed), 3 and 5 give
                            // startOffset 0 and timeOffset 3, so the survivors start at 0 and 2.
                            int startOffset = findEarliestTimeExcluding(-1);
                            if (sequence.getCount() == startOffset) {
                                int timeOffset = findEarliestTimeExcluding(toRemove) - startOffset;
                                for (int k = 0; k < animationTimeNodes.size(); k++) {
                                    if (animationTimeNodes.get(k) instanceof AnimationSequence) {
                                        AnimationSequence seq = (AnimationSequence) animationTimeNodes.get(k);
                                        seq.setSelectedIndex(seq.getCount() - timeOffset);
                                    }
                                }
                            }
                            shouldDeleteNode = true;
                        }
                    }
                }
                // Only nodes not marked for deletion reach the new list, so the original order is
                // kept.
                if (!shouldDeleteNode) {
                    newNodes.add(animation);
                }
            } else {
                throw new IllegalStateException("Something gone wrong. We could remove only AnimationSequence but got " + animation.getClass());
            }
        }
        // Replaces the list only after the loop, so the index lookups of later nodes above always
        // read the old list.
        animationTimeNodes = newNodes;
    }

    /**
     * Emits nodes in list order. Behaviours add animations to the timeline, which must then be a
     * ParallelTimeline. Parallel and sequence nodes become ParallelTimeline and SequenceTimeline nodes and
     * recurse. Other node types produce nothing.
     */
    public final void writeTo(ShapeTree sh, AnimationTimeline timeline) {
        Iterator<GridModel> iterator = this.animationTimeNodes.iterator();
        while (iterator.hasNext()) {
            GridModel node = iterator.next();
            if (node instanceof AnimationBehavior) {
                ((ParallelTimeline) timeline).addAnimations(AnimationFactory.createAnimations((AnimationBehavior) node, sh));
            } else if (node instanceof ParallelTimeNode) {
                ParallelTimeNode par = (ParallelTimeNode) node;
                par.getCount();
                int iterationUnit = 0;
                int iterationStep = 0;
                boolean stepIsShare = false;
                Iteration iterate = par.getIteration();
                // Without an iteration the unit and step are 0 and the step is not a share of
                // the duration.
                if (iterate != null) {
                    iterationUnit = iterate.getUnit();
                    iterationStep = iterate.getStep();
                    stepIsShare = iterate.isStepPercent();
                }
                boolean animEffect = par.isAnimEffect();
                String targetClass = par.getTargetClass();
                Integer globalNodeId = par.getNodeId();
                Integer repeatCount = par.getRepeatCount();
                // A missing repeat count defaults to 1.
                if (repeatCount == null) {
                    repeatCount = Integer.valueOf(1);
                }
                String preset_class = par.getPresetClass();
                Integer presetId = par.getPresetId();
                ConditionsList endCondList = par.getConditions();
                String paraphElem = par.getParagraphElement();
                ParallelTimeline parallel = new ParallelTimeline(globalNodeId, iterationUnit, iterationStep, stepIsShare, targetClass, endCondList, repeatCount.intValue(), preset_class, animEffect, presetId, paraphElem);
                // The new timeline joins its parent before its children are written, so parent
                // order follows list order.
                timeline.addNode(parallel);
                par.writeTo(sh, parallel);
            } else if (node instanceof SequenceTimeNode) {
                SequenceTimeNode seq = (SequenceTimeNode) node;
                String targetClass2 = seq.getTargetClass();
                Integer globalNodeId = seq.getNodeId();
                ConditionsList conList = seq.getConditions();
                SequenceTimeline sequence = new SequenceTimeline(globalNodeId, targetClass2, conList);
                timeline.addNode(sequence);
                seq.writeTo(sh, sequence);
            }
        }
    }

    @Override
    protected final void addChild2(XPOIStubObject child) {
        // Children of any other type are silently ignored.
        if (child instanceof GridModel) {
            this.animationTimeNodes.add((GridModel) child);
        }
    }

    @Override
    public final void resetState() {
        this.animationTimeNodes = new ArrayList<>();
    }

    /**
     * For leaf sequences the first index gets clickEffect when isClickOnStart holds, otherwise
     * afterEffect, and every later index gets withEffect. Containers recurse: a SequenceTimeNode
     * with (true, true), others with isClickOnStart && (i == 0 || withInClick) and false. Called
     * with (true, false), a container at index 2 receives (false, false).
     */
    public final void applyStartConditions(boolean isClickOnStart, boolean withInClick) {
        for (int i = 0; i < this.animationTimeNodes.size(); i++) {
            if (this.animationTimeNodes.get(i) instanceof AnimationSequence) {
                AnimationSequence cur = (AnimationSequence) this.animationTimeNodes.get(i);
                if (!cur.isContainer()) {
                    // i counts every node, including ones that are not AnimationSequence.
                    if (isClickOnStart && i == 0) {
                        cur.cTn.setNodeType("clickEffect");
                    } else if (isClickOnStart || i != 0) {
                        cur.cTn.setNodeType("withEffect");
                    } else {
                        cur.cTn.setNodeType("afterEffect");
                    }
                } else if (cur instanceof SequenceTimeNode) {
                    cur.applyStartConditions(true, true);
                } else {
                    cur.applyStartConditions(isClickOnStart && (i == 0 || withInClick), false);
                }
            }
        }
    }

    /**
     * False for an empty list.
     */
    public final boolean startsWithSequence() {
        Iterator<GridModel> iterator = this.animationTimeNodes.iterator();
        return iterator.hasNext() && (iterator.next() instanceof AnimationSequence);
    }

    /**
     * End time of the list: the largest count plus duration over AnimationSequence and
     * AnimationBehavior nodes, or 0 when there are none. Nodes at (count 2, duration 3) and (count
     * 0, duration 4) give 5.
     */
    public final int getTotalDuration() {
        int curTime = 0;
        for (int i = 0; i < this.animationTimeNodes.size(); i++) {
            int nextGroup = 0;
            GridModel node;
            if (this.animationTimeNodes.get(i) instanceof AnimationSequence) {
                node = (AnimationSequence) this.animationTimeNodes.get(i);
                nextGroup = ((AnimationSequence) node).getDuration() + ((AnimationSequence) node).getCount();
            } else if (this.animationTimeNodes.get(i) instanceof AnimationBehavior) {
                node = (AnimationBehavior) this.animationTimeNodes.get(i);
                nextGroup = ((AnimationBehavior) node).getDuration() + ((AnimationBehavior) node).getCount();
            }
            if (curTime < nextGroup) {
                curTime = nextGroup;
            }
        }
        return curTime;
    }

    /**
     * Merges the groups of all nodes into one map; lists under the same key are concatenated in
     * list order and duplicates are kept.
     */
    public final HashMap<Integer, ArrayList<Integer>> getTargetMap() {
        HashMap<Integer, ArrayList<Integer>> targets = new HashMap<>();
        HashMap<Integer, Integer> animationToGroup = new HashMap<>();
        Iterator<GridModel> iterator = this.animationTimeNodes.iterator();
        while (iterator.hasNext()) {
            HashMap<Integer, ArrayList<Integer>> localTargets = iterator.next().getGroups();
            for (Integer animId : localTargets.keySet()) {
                if (targets.containsKey(animId)) {
                    ArrayList<Integer> curList = targets.get(animId);
                    curList.addAll(localTargets.get(animId));
                    targets.put(animId, curList);
                } else {
                    targets.put(animId, new ArrayList<>(localTargets.get(animId)));
                }
            }
        }
        return targets;
    }
}
