/*
 * Drives one animation behavior on a frame. The constructor resolves an optional paragraph range
 * to paragraph uids and parses keyframes from the time node's tmFilter attribute. Each advance
 * turns the current time into a progress fraction, marks the animation finished at its end, and
 * applies speed and keyframe interpolation. It then calls the subclass's applyFrame and applies
 * the result to the whole shape, to the listed paragraphs, or to the shape and then every
 * paragraph. resetAll follows the same targeting with the reset hooks.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.animation.AnimationBehavior;
import org.apache.poi.xslf.usermodel.animation.CommonTimeNodeProperties;

public abstract class ShapeAnimation {
    /**
     * Uids of the targeted paragraphs, or null when the behavior names no range.
     */
    protected ArrayList<Integer> paragraphIds = null;

    protected int step = 0;
    /**
     * A positive speed scales progress, and a negative speed runs it backwards.
     */
    float speed = 1;
    int delay = 0;

    protected boolean finished = false;
    protected boolean active = true;

    boolean reset = false;

    // repetition
    protected int repeatCount = 0;
    protected int offset = 0;
    protected boolean reversed = false;
    protected boolean skipped = false;

    protected boolean byParagraph = false;

    // Interpolation keyframes
    private ArrayList<FloatPair> keyframes = new ArrayList<FloatPair>();
    protected Frame frame;

    public ShapeAnimation(Frame frame, AnimationBehavior anim) {

        this.frame = frame;

        Integer[] paragraphRange = anim.getParagraphRange();
        // Taken from the behavior's background-target flag; when true, the shape is handled as a
        // whole and paragraphs are not visited.
        byParagraph = anim.isBackgroundTarget();

        if (this.frame instanceof AbstractShape) {

            AbstractShape shape = (AbstractShape) this.frame;

            if (paragraphRange != null) {

                paragraphIds = new ArrayList<Integer>();
                // The range is inclusive and stores paragraph uids rather than indices, so a range
                // of 2 to 4 adds three uids.
                for (int i = paragraphRange[0]; i <= paragraphRange[1]; ++i) {

                    Paragraph paragraph = shape.getParagraph(i);
                    paragraphIds.add(paragraph.uid);
                }
            }
        }

        CommonTimeNodeProperties props = anim.getCommonBehavior().getTimeNode();

        // The keyframes are the node's time filter (tmFilter). Without one the list stays empty.
        String timeFilter = props.getAttributes().get("tmFilter");
        if (timeFilter != null) {

            keyframes = AnimUtils.parseKeyframes(timeFilter);
        }
    }

    public int getStep() {
        return step;
    }

    protected long getDuration() {
        return 0;
    }

    public final ArrayList<Integer> getParagraphIds() {

        return paragraphIds;
    }


    public final Frame getFrame() {
        return frame;
    }


    protected abstract void applyToShape();

    protected abstract void applyFrame(float frame, float scaleRatioX, float scaleRatioY, long currentTime);

    protected abstract void applyParagraph(int paragraph);

    public final void advance(long currentTime, boolean onlymovement, float scaleRatioX, float scaleRatioY) {

        float frame = AnimUtils.progressFraction(currentTime, getStep(), onlymovement);

        // Plain runs finish when the fraction is exactly 1, and movement-only runs finish when it
        // is exactly 0. finished is set before applyFrame, so subclasses already see it during the
        // final frame.
        if (frame == 1 && !onlymovement || frame == 0 && onlymovement) {

            finished = true;
        }

        // For example, speed -1 with fraction 0.25 gives 0.75, and speed 2 with fraction 0.25
        // gives 0.5.
        frame = speed > 0 ? frame * speed : 1 - frame * Math.abs(speed);
        float interpolatedFrame = AnimUtils.interpolateKeyframes(frame, keyframes);

        applyFrame(interpolatedFrame, scaleRatioX, scaleRatioY, currentTime);

        // The whole shape is the target when byParagraph is set or when the frame is not an
        // AbstractShape.
        if (byParagraph || !(this.frame instanceof AbstractShape)) {

            applyToShape();
        } else {

            if (paragraphIds != null) {

                for (Integer id : paragraphIds) {
                    applyParagraph(id.intValue());
                }
            } else {

                // With no range, the shape and then each of its paragraphs receive the frame.
                applyToShape();
                AbstractShape shape = (AbstractShape) this.frame;
                List<Paragraph> pars = shape.getParagraphs();
                if (pars != null) {

                    for (Paragraph para : pars) {
                        applyParagraph(para.uid);
                    }
                }
            }
        }
    }

    public final void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    protected boolean isReady() {
        return false;
    }

    protected void resetShape() {
    }

    protected void resetParagraph(int paragraph) {
    }


    public final void setSkipped(boolean skipped) {
        this.skipped = skipped;
    }

    public final boolean isFinished() {
        return finished;
    }

    final void resetAll() {
        if (byParagraph || !(frame instanceof AbstractShape)) {

            resetShape();
        } else {

            if (paragraphIds != null) {
                for (Integer id : paragraphIds) {
                    resetParagraph(id.intValue());
                }

            } else {

                resetShape();
                AbstractShape shape = (AbstractShape) frame;
                List<Paragraph> pars = shape.getParagraphs();
                if (pars != null) {

                    for (Paragraph para : pars) {
                        resetParagraph(para.uid);
                    }
                }
            }
        }

        // Marks that the reset hooks ran; restart clears this flag.
        reset = true;
    }

    public final void setStep(int step) {
        this.step = step;
    }

    public final boolean isActive() {
        return active;
    }

    public void restart() {
        // Makes the animation runnable again, leaving keyframes and step unchanged.
        finished = false;
        active = true;
        reset = false;

    }

    public final void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public final boolean isSkipped() {
        return skipped;
    }


    public void deactivate() {
        // ShaderAnimation overrides this to measure its bounds, so shader effects size themselves
        // on deactivation.
        active = false;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

}
