/*
 * Animates a frame's scale, and the scale of each of its paragraphs, from a start value to a
 * target value. The constructor turns the behavior's from, to and by points into ratios by
 * dividing by AnimUtils.fullScale. deactivate fills in a missing start from the draw item's
 * current scale, defaulting to 1, and derives a missing target as start times the by multiplier.
 * applyFrame then interpolates linearly, applyToShape writes the shape scale to the draw item, and
 * applyParagraph writes each paragraph's scale into the draw item's fill-style states, keyed by
 * paragraph uid.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.animation.AnimateScale;

public final class ShapeScaleAnimation extends ShapeAnimation {
    
    /**
     * Start scale. It stays null until a from point or deactivate sets it, and applyFrame and
     * applyToShape unbox it, so it must be set before they run.
     */
    private Float baseScaleX = null;
    private Float baseScaleY = null;

    private float deltaX;
    private float deltaY;
    
    /**
     * Per-paragraph maps keyed by Paragraph.uid. applyFrame walks the keys of
     * startParagraphScaleX, so only paragraphs recorded there are interpolated.
     */
    private HashMap<Integer, Float> startParagraphScaleX = new HashMap<Integer,Float>();
    private HashMap<Integer, Float> startParagraphScaleY = new HashMap<Integer,Float>();
    
    private Float targetScaleX = null;
    private Float targetScaleY = null;

    private HashMap<Integer, Float> targetParagraphScaleX = new HashMap<Integer,Float>();
    private HashMap<Integer, Float> targetParagraphScaleY = new HashMap<Integer,Float>();

    /**
     * Factors from the by point, used only when no to point supplied a target.
     */
    private Float scaleMultiplierX = null;
    private Float scaleMultiplierY = null;
    
    private HashMap<Integer, Float> paragraphDeltaX = new HashMap<Integer,Float>();
    private HashMap<Integer, Float> paragraphDeltaY = new HashMap<Integer,Float>();

    public ShapeScaleAnimation(Frame frame, AnimateScale behavior) {
        super(frame, behavior);

        if (behavior.getTo() != null) {
            // Example: a to point whose x equals twice fullScale gives a targetScaleX of 2.0.
            this.targetScaleX = (float) behavior.getTo().x.intValue() / AnimUtils.fullScale;
            this.targetScaleY = (float) behavior.getTo().y.intValue() / AnimUtils.fullScale;

            if (frame instanceof AbstractShape) {
                List<Paragraph> paragraphs = (((AbstractShape) frame).getParagraphs());

                // Per-paragraph targets are filled only when the animation is not by paragraph.
                // Otherwise the maps stay empty and applyFrame skips paragraphs.
                if (!byParagraph && paragraphs != null) {
                    for (Paragraph p : paragraphs) {
                        targetParagraphScaleX.put(p.uid, targetScaleX == null ? 1f : targetScaleX);
                        targetParagraphScaleY.put(p.uid, targetScaleY == null ? 1f : targetScaleY);
                    }
                }
            }
            
        }

        if (behavior.getBy() != null) {
            this.scaleMultiplierX = (float) behavior.getBy().x.intValue() / AnimUtils.fullScale;
            this.scaleMultiplierY = (float) behavior.getBy().y.intValue() / AnimUtils.fullScale;
        }
        
        if (behavior.getFrom() != null) {
            this.baseScaleX = (float) behavior.getFrom().x.intValue() / AnimUtils.fullScale;
            this.baseScaleY = (float) behavior.getFrom().y.intValue() / AnimUtils.fullScale;

            if (frame instanceof AbstractShape) {
                List<Paragraph> paragraphs = (((AbstractShape) frame).getParagraphs());

                if (!byParagraph && paragraphs != null) {
                    for (Paragraph p : paragraphs) {
                        startParagraphScaleX.put(p.uid, baseScaleX == null ? 1f : baseScaleX);
                        startParagraphScaleY.put(p.uid, baseScaleY == null ? 1f : baseScaleY);
                    }
                }
            }
            
        }

    }

    @Override
    protected final void applyToShape() {
        frame.getDrawItem().setScaleX(baseScaleX + deltaX);
        frame.getDrawItem().setScaleY(baseScaleY + deltaY);
    }

    @Override
    protected final void applyFrame(float currentRatio, float currentScaleRatioX, float currentScaleRatioY, long timeInCurrentAnimate) {
        // Linear interpolation: from 1.0 to 2.0 at a currentRatio of 0.25, deltaX is 0.25 and
        // applyToShape writes 1.25.
        deltaX = (targetScaleX - baseScaleX) * currentRatio;
        deltaY = (targetScaleY - baseScaleY) * currentRatio;

        for (Integer pid : startParagraphScaleX.keySet()) {
            paragraphDeltaX.put(pid, (targetParagraphScaleX.get(pid) - startParagraphScaleX.get(pid)) * currentRatio);
            paragraphDeltaY.put(pid, (targetParagraphScaleY.get(pid) - startParagraphScaleY.get(pid)) * currentRatio);
        }
    }

    @Override
    protected final void applyParagraph(int pid) {
        XShapeDrawItem drawItem = ((AbstractShape) frame).getDrawItem();

        // store the current scale of the paragraph in its state and register the state again
        Integer keyX = pid;
        // applyFrame must already have put a delta for this pid, or unboxing throws.
        float startX = startParagraphScaleX.get(pid).floatValue();
        // The paragraph's scale is its start plus the delta from the last applyFrame; for example,
        // a start of 1.0 and a delta of 0.5 give 1.5. Both axes write into the state stored under
        // the same pid key.
        float scaleX = paragraphDeltaX.get(pid).floatValue() + startX;
        ShapeState stateX = drawItem.getOrCreateFillStyle(keyX);
        stateX.scaleX = scaleX;
        drawItem.fillStyles.put(keyX, stateX);

        Integer keyY = pid;
        float startY = startParagraphScaleY.get(pid).floatValue();
        float scaleY = paragraphDeltaY.get(pid).floatValue() + startY;
        ShapeState stateY = drawItem.getOrCreateFillStyle(keyY);
        stateY.scaleY = scaleY;
        drawItem.fillStyles.put(keyY, stateY);
    }

    @Override
    public final void deactivate() {
        super.deactivate();
        // Runs only when the behavior had no from point. The draw item's current scale becomes the
        // start, or 1 when it is unset, and each paragraph's start is read from its fill style in
        // the same way.
        if (baseScaleX == null) {
            baseScaleX = (frame.getDrawItem().getScaleX() == null ? 1f : frame.getDrawItem().getScaleX().floatValue());
            baseScaleY = (frame.getDrawItem().getScaleY() == null ? 1f : frame.getDrawItem().getScaleY().floatValue());

            if (frame instanceof AbstractShape) {
                List<Paragraph> paragraphs = (((AbstractShape) frame).getParagraphs());
                if (!byParagraph && paragraphs != null) {
                    for (Paragraph p : paragraphs) {
                        int pid = p.uid;
                        XShapeDrawItem drawItem = ((AbstractShape) frame).getDrawItem();
                        
                        ShapeState style = drawItem.getFillStyle(pid);
                        Float f = (style == null ? null : style.scaleX);
                        startParagraphScaleX.put(pid, f != null ? f : 1f);
                        
                        style = drawItem.getFillStyle(pid);
                        f = (style == null ? null : style.scaleY);
                        startParagraphScaleY.put(pid, f != null ? f : 1f);
                    }
                }
            }
        }

        // A to point takes precedence, so the by multiplier is applied only when no target exists.
        // For example, a base of 1.5 and a multiplier of 2.0 give a target of 3.0, and each
        // recorded paragraph start is multiplied the same way.
        if (scaleMultiplierX != null && targetScaleX == null) {
            targetScaleX = baseScaleX * scaleMultiplierX;
            targetScaleY = baseScaleY * scaleMultiplierY;
            for (Integer pid : startParagraphScaleX.keySet()) {
                targetParagraphScaleX.put(pid, startParagraphScaleX.get(pid) * scaleMultiplierX);
                targetParagraphScaleY.put(pid, startParagraphScaleY.get(pid) * scaleMultiplierY);
            }
        }
    }

}
