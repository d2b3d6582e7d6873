package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xslf.usermodel.Frame;

/**
 * A node of the timeline a slide's animations play on during a slideshow, built from the slide's
 * timing: parallel groups ({@link ParallelTimeline}) whose children start together and sequences
 * ({@link SequenceTimeline}) whose children play one after another, each started by a click (or by
 * a click on a trigger shape for an interactive sequence).
 */
public abstract class AnimationTimeline {

    private static int updateDepth;

    protected final List<ShapeEntry> entries = new ArrayList<ShapeEntry>();
    protected final Integer nodeId;
    /** tmRoot, mainSeq, clickEffect, withEffect, afterEffect, ... or "root" for the top node. */
    protected final String nodeType;
    /** When the node started playing (clock time in milliseconds), -1 before it starts. */
    protected long startTime = -1;

    protected AnimationTimeline(Integer nodeId, String nodeType) {
        this.nodeId = nodeId;
        this.nodeType = nodeType;
    }

    /** Marks the start of a batch of timeline changes (a reset); batches may nest. */
    public static void beginUpdate() {
        updateDepth++;
    }

    public static void endUpdate() {
        if (updateDepth > 0) {
            updateDepth--;
        }
    }

    /** True inside a batch of timeline changes. */
    public static boolean isUpdating() {
        return updateDepth > 0;
    }

    public final List<ShapeEntry> getEntries() {
        return entries;
    }

    public final Integer getNodeId() {
        return nodeId;
    }

    public final String getNodeType() {
        return nodeType;
    }

    /** Adds a child node, started by a click on the shape this node is triggered by, if any. */
    public void addNode(AnimationTimeline child) {
        entries.add(new ShapeEntry(child, getTriggerId()));
    }

    /** The shape whose click starts this node's children, 0 for none. */
    protected int getTriggerId() {
        return 0;
    }

    /** The node type of the first effect below this node, or this node's own type. */
    protected String getLeadType() {
        if (nodeType != null && nodeType.endsWith("Effect")) {
            return nodeType;
        }
        for (ShapeEntry entry : entries) {
            String type = entry.child.getLeadType();
            if (type != null && type.endsWith("Effect")) {
                return type;
            }
        }
        return nodeType;
    }

    public final boolean isStarted() {
        return startTime >= 0;
    }

    /** Starts the node at the given clock time. */
    public void start(long now) {
        startTime = now;
    }

    /**
     * Plays the node up to the given clock time. Returns true when nothing is animating any more
     * (so no redraw is needed), false while some animation is still running.
     */
    public abstract boolean update(long now, long offset, float width, float height);

    /** True once the node and everything below it has played. */
    public abstract boolean isFinished();

    /**
     * Handles a click on the slide (on the given shape, or null). Returns true when the click
     * has nothing left to play, so the show moves to the next slide.
     */
    public abstract boolean handleClick(Frame shape, float width, float height);

    /** True when a click on the shape triggers an interactive sequence at or below this node. */
    public boolean handlesTrigger(Frame shape) {
        for (ShapeEntry entry : entries) {
            if (entry.child.handlesTrigger(shape)) {
                return true;
            }
        }
        return false;
    }

    /** True for an interactive sequence, which plays only on clicks on its trigger shape. */
    public boolean isInteractive() {
        return false;
    }

    /** Puts the node and the shapes it animated back to the state before playing. */
    public void reset() {
        startTime = -1;
        for (ShapeEntry entry : entries) {
            entry.child.reset();
        }
    }

    /** Plays every animation below the node to its end at once. */
    public abstract void finish(long now);
}
