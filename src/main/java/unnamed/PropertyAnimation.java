package unnamed;

import java.util.List;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.animation.AnimationBehavior;

/**
 * Base of the animations of a text property (colour, bold, font ...): at each frame the subclass
 * applies the property for the current time fraction to the run properties of every run of the
 * animated paragraphs, and removes it again when the shape is reset. prepare runs once before
 * the first frame.
 */
public abstract class PropertyAnimation extends ShapeAnimation {

    /** The shape whose text is animated. */
    protected final AbstractShape target;
    /** Index of the first animated paragraph in the shape, -1 when there is none. */
    protected final int targetIndex;

    private float timeFrac;
    private boolean prepared;

    public PropertyAnimation(AbstractShape shape, AnimationBehavior behavior) {
        super(shape, behavior);
        this.target = shape;
        List<Paragraph> paragraphs = shape.getParagraphs();
        int index = -1;
        if (paragraphs != null && !paragraphs.isEmpty()) {
            index = 0;
            if (paragraphIds != null && !paragraphIds.isEmpty()) {
                index = -1;
                for (int i = 0; i < paragraphs.size(); i++) {
                    if (paragraphs.get(i).uid == paragraphIds.get(0).intValue()) {
                        index = i;
                        break;
                    }
                }
            }
        }
        this.targetIndex = index;
    }

    /** Applies the property at the time fraction (0 at the start, 1 at the end) to one run. */
    public abstract void applyStyle(CharacterRunProperties props, float timeFrac);

    /** Removes the animated property from one run. */
    public abstract void resetStyle(CharacterRunProperties props);

    /** Work done once before the first frame, such as reading the start value. */
    public void prepare() {
        prepared = true;
    }

    /** True when the shape has text to animate. */
    protected boolean hasTarget() {
        return targetIndex != -1;
    }

    @Override
    protected final void applyFrame(float frame, float slideRotation, float animRotation, long currentTime) {
        if (!prepared && hasTarget()) {
            prepare();
            prepared = true;
        }
        timeFrac = frame;
    }

    @Override
    protected final void applyToShape() {
        // the property lives on the runs; paragraphs are handled one by one
    }

    @Override
    protected final void applyParagraph(int paragraph) {
        if (!hasTarget()) {
            return;
        }
        Paragraph p = target.getParagraphByUid(paragraph);
        if (p == null) {
            return;
        }
        for (CharacterRun run : p.getRuns()) {
            CharacterRunProperties props = run.getProps();
            if (props == null) {
                props = new CharacterRunProperties();
                run.applyProps(props);
            }
            applyStyle(props, timeFrac);
        }
    }

    @Override
    protected final void resetParagraph(int paragraph) {
        Paragraph p = target.getParagraphByUid(paragraph);
        if (p == null) {
            return;
        }
        for (CharacterRun run : p.getRuns()) {
            if (run.getProps() != null) {
                resetStyle(run.getProps());
            }
        }
    }
}
