package unnamed;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.ConditionsList;

/**
 * A sequence timeline node (from a seq time node): its children play one after another. A child
 * led by a click effect waits for a click on the slide; with-effects and after-effects follow on
 * their own. An interactive sequence, whose start condition names a trigger shape, plays its next
 * child on each click on that shape.
 */
public class SequenceTimeline extends AnimationTimeline {

    private final ConditionsList conditions;
    private final int triggerShapeId;
    /** Index of the child playing or next to play. */
    private int current;

    public SequenceTimeline(Integer nodeId, String nodeType, ConditionsList conditions) {
        super(nodeId, nodeType);
        this.conditions = conditions;
        this.triggerShapeId = conditions == null ? 0 : conditions.getTriggerShapeId();
    }

    public final ConditionsList getConditions() {
        return conditions;
    }

    @Override
    protected int getTriggerId() {
        return triggerShapeId;
    }

    @Override
    public boolean handlesTrigger(Frame shape) {
        return triggerShapeId != 0 && shape != null && shape.getShapeId() == triggerShapeId;
    }

    @Override
    public boolean isInteractive() {
        return triggerShapeId != 0;
    }

    private boolean waitsForClick(AnimationTimeline child) {
        return triggerShapeId != 0 || "clickEffect".equals(child.getLeadType());
    }

    @Override
    public boolean update(long now, long offset, float width, float height) {
        if (!isStarted()) {
            start(now);
        }
        boolean idle = true;
        for (int i = 0; i < entries.size() && i <= current; i++) {
            AnimationTimeline child = entries.get(i).child;
            if (!child.isStarted()) {
                if (i == current && (waitsForClick(child) || (i > 0 && !entries.get(i - 1).child.isFinished()
                        && "afterEffect".equals(child.getLeadType())))) {
                    break;
                }
            }
            if (!child.update(now, offset, width, height)) {
                idle = false;
            }
            if (i == current && child.isStarted() && current + 1 < entries.size()
                    && !waitsForClick(entries.get(current + 1).child)) {
                current++;
            }
        }
        return idle;
    }

    @Override
    public boolean isFinished() {
        if (triggerShapeId != 0) {
            // An interactive sequence plays only when its shape is clicked; the slide never waits for it.
            return true;
        }
        for (ShapeEntry entry : entries) {
            if (!entry.child.isFinished()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean handleClick(Frame shape, float width, float height) {
        if (triggerShapeId != 0) {
            if (shape != null && shape.getShapeId() == triggerShapeId) {
                playNext();
                return false;
            }
            return true;
        }
        if (current < entries.size()) {
            AnimationTimeline child = entries.get(current).child;
            if (child.isStarted() && !child.isFinished()) {
                child.finish(SlideClock.now());
                return false;
            }
            if (!child.isStarted()) {
                child.start(SlideClock.now());
                return false;
            }
            if (current + 1 < entries.size()) {
                current++;
                entries.get(current).child.start(SlideClock.now());
                return false;
            }
        }
        return true;
    }

    private void playNext() {
        if (current < entries.size() && entries.get(current).child.isStarted()) {
            current++;
        }
        if (current >= entries.size()) {
            // every child has played: the next click starts the sequence over
            for (ShapeEntry entry : entries) {
                entry.child.reset();
            }
            current = 0;
        }
        if (current < entries.size()) {
            entries.get(current).child.start(SlideClock.now());
        }
    }

    @Override
    public void finish(long now) {
        for (ShapeEntry entry : entries) {
            entry.child.finish(now);
        }
        current = Math.max(0, entries.size() - 1);
    }

    @Override
    public void reset() {
        super.reset();
        current = 0;
    }
}
