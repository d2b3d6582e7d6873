/*
 * Runs one parallel animation node frame by frame. Each update starts the node if needed and
 * updates its children in order. It then moves its own shape animations to the time since the node
 * started, less each one's delay and iteration offset, and restarts them while repeats remain.
 * startTime and playedRounds carry progress between frames, and update records the slide size that
 * finish reuses.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.ConditionsList;

/**
 * A parallel timeline node (from a par time node): its child nodes and its own shape animations
 * all start when the node starts, each after its own delay; a child whose effects are "after
 * effects" waits until the children before it have finished. An effect node can repeat and can
 * step its animations through the parts of a text one after another (iterate).
 */
public class ParallelTimeline extends AnimationTimeline {

    /**
     * The index of an animation in this list sets its iteration offset, so the order of
     * addAnimations calls decides which text part starts first.
     */
    private final List<ShapeAnimation> animations = new ArrayList<ShapeAnimation>();
    /** The iteration unit: 0 whole elements, 1 words, 2 letters. */
    private final int iterationUnit;
    /** Time between iterated parts: milliseconds, or 1000ths of a percent of the duration. */
    private final int iterationStep;
    /**
     * When true, iterationStep is a share of each animation's getStep, not a time.
     */
    private final boolean stepIsShare;
    private final ConditionsList endConditions;
    /** Repeat count in 1000ths (1000 plays once), -1 for indefinitely. */
    private final int repeatCount;
    private final String presetClass;
    private final boolean effect;
    private final Integer presetId;
    private final String buildLevel;
    /**
     * Repeat rounds started so far; update raises it on each restart and reset sets it back to 0.
     */
    private int playedRounds;

    public ParallelTimeline(Integer nodeId, String nodeType) {
        this(nodeId, 0, 0, false, nodeType, null, 1000, null, false, null, null);
    }

    public ParallelTimeline(Integer nodeId, int iterationUnit, int iterationStep, boolean stepIsShare, String nodeType,
            ConditionsList endConditions, int repeatCount, String presetClass, boolean effect, Integer presetId,
            String buildLevel) {
        super(nodeId, nodeType);
        this.iterationUnit = iterationUnit;
        this.iterationStep = iterationStep;
        this.stepIsShare = stepIsShare;
        this.endConditions = endConditions;
        this.repeatCount = repeatCount;
        this.presetClass = presetClass;
        this.effect = effect;
        this.presetId = presetId;
        this.buildLevel = buildLevel;
    }

    public final void addAnimations(List<ShapeAnimation> list) {
        animations.addAll(list);
    }

    public final List<ShapeAnimation> getAnimations() {
        return animations;
    }

    public final int getIterationUnit() {
        return iterationUnit;
    }

    public final ConditionsList getEndConditions() {
        return endConditions;
    }

    public final String getPresetClass() {
        return presetClass;
    }

    public final boolean isEffect() {
        return effect;
    }

    public final Integer getPresetId() {
        return presetId;
    }

    public final String getBuildLevel() {
        return buildLevel;
    }

    /** The slide size in view units given by the last update, used when the node is finished at once. */
    private float lastWidth;
    private float lastHeight;

    /** The offset of the index-th animation when the effect steps through the parts of a text. */
    private long iterationOffset(int index, ShapeAnimation animation) {
        if (iterationStep == 0) {
            return 0;
        }
        // Example: a step of 2000 with iterationStep 10000 gives 2000 * 10000 / 100000 = 200 ms
        // per part; the long cast keeps the product from overflowing int.
        long step = stepIsShare ? animation.getStep() * (long) iterationStep / 100000L : iterationStep;
        return index * step;
    }

    /**
     * Returns true only when nothing in this node is still running or waiting in this frame; false
     * keeps the caller updating.
     */
    @Override
    public boolean update(long now, long offset, float width, float height) {
        lastWidth = width;
        lastHeight = height;
        if (!isStarted()) {
            start(now);
        }
        boolean idle = true;
        boolean previousFinished = true;
        for (ShapeEntry entry : entries) {
            AnimationTimeline child = entry.child;
            if (!child.isStarted()) {
                // An unstarted afterEffect child waits while any earlier child is unfinished and
                // counts as unfinished itself, so each later afterEffect child waits too; a
                // started child is updated regardless.
                if ("afterEffect".equals(child.getLeadType()) && !previousFinished) {
                    idle = false;
                    previousFinished = false;
                    continue;
                }
            }
            if (!child.update(now, offset, width, height)) {
                idle = false;
            }
            previousFinished = previousFinished && child.isFinished();
        }
        for (int i = 0; i < animations.size(); i++) {
            ShapeAnimation animation = animations.get(i);
            if (!animation.isActive()) {
                continue;
            }
            // Example: 1500 ms after the start, with offset 0, delay 500 and the third iterated
            // part stepping 200, elapsed is 1500 - 500 - 400 = 600.
            long elapsed = now - startTime - offset - animation.delay - iterationOffset(i, animation);
            if (elapsed < 0) {
                idle = false;
                continue;
            }
            if (!animation.isFinished()) {
                animation.advance(elapsed, false, width, height);
                if (!animation.isFinished()) {
                    idle = false;
                }
            }
        }
        // A repeat needs the whole node idle and its own animations done; startTime moves to now
        // so the next round's times start from 0, and idle turns false.
        if (idle && animationsFinished() && repeatsLeft()) {
            playedRounds++;
            for (ShapeAnimation animation : animations) {
                animation.restart();
            }
            startTime = now;
            idle = false;
        }
        return idle;
    }

    private boolean animationsFinished() {
        for (ShapeAnimation animation : animations) {
            if (animation.isActive() && !animation.isFinished()) {
                return false;
            }
        }
        return true;
    }

    private boolean repeatsLeft() {
        if (animations.isEmpty()) {
            return false;
        }
        if (repeatCount < 0) {
            return true;
        }
        // Example: repeatCount 3000 allows a restart while playedRounds is 0 or 1, so the node
        // plays three times; 2500 also plays three, as a started fraction plays whole; 1000 plays
        // once.
        return (playedRounds + 1) * 1000 < repeatCount;
    }

    @Override
    public boolean isFinished() {
        // An unstarted node counts as finished only when it has no children and no animations.
        if (!isStarted() && !(entries.isEmpty() && animations.isEmpty())) {
            return false;
        }
        for (ShapeEntry entry : entries) {
            if (!entry.child.isFinished()) {
                return false;
            }
        }
        // With an indefinite repeat and any animations, the node is never finished.
        return animationsFinished() && !(repeatCount < 0 && !animations.isEmpty());
    }

    @Override
    public boolean handleClick(Frame shape, float width, float height) {
        for (ShapeEntry entry : entries) {
            if (entry.child.handlesTrigger(shape)) {
                entry.child.handleClick(shape, width, height);
                // A child that handles the shape's trigger takes the click alone, and the node
                // reports false.
                return false;
            }
        }
        boolean nothingLeft = true;
        for (ShapeEntry entry : entries) {
            // Otherwise the click goes to every non-interactive child; the result is true only
            // when each of them returned true, or when there are none.
            if (!entry.child.isInteractive() && !entry.child.handleClick(shape, width, height)) {
                nothingLeft = false;
            }
        }
        return nothingLeft;
    }

    @Override
    public void finish(long now) {
        if (!isStarted()) {
            start(now);
        }
        for (ShapeEntry entry : entries) {
            entry.child.finish(now);
        }
        for (ShapeAnimation animation : animations) {
            if (animation.isActive() && !animation.isFinished()) {
                // The large elapsed time moves each unfinished animation to its end at the size of
                // the last update; before any update that size is 0 by 0.
                animation.advance(Long.MAX_VALUE / 4, false, lastWidth, lastHeight);
            }
        }
    }

    @Override
    public void reset() {
        super.reset();
        playedRounds = 0;
        for (int i = animations.size() - 1; i >= 0; i--) {
            ShapeAnimation animation = animations.get(i);
            animation.resetAll();
            animation.restart();
        }
    }
}
