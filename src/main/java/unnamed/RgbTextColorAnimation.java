/*
 * Interpolates the text colour of a shape's animated paragraphs: prepare settles the start and end
 * colours once, applyStyle writes the colour for a time fraction into the run properties it is
 * given, and resetStyle clears that colour again.
 */
package unnamed;

import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.SrgbColor;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.animation.AnimateColorBehavior;

/**
 * Animates the text colour of the animated paragraphs in RGB, each channel going from the from
 * colour (else the colour of the first non-blank run) to the to colour.
 */
public final class RgbTextColorAnimation extends PropertyAnimation {

    private SrgbColor fromColor;
    private SrgbColor toColor;
    private final SrgbColor current = new SrgbColor(0);

    public RgbTextColorAnimation(AbstractShape shape, AnimateColorBehavior behavior) {
        super(shape, behavior);
        if (behavior.getFromColor() != null) {
            fromColor = AnimUtils.toSrgb(behavior.getFromColor(), shape);
        }
        if (behavior.getToColor() != null) {
            toColor = AnimUtils.toSrgb(behavior.getToColor(), shape);
        }
    }

    @Override
    public final void prepare() {
        if (fromColor == null) {
            // Without paragraph ids the shape's first paragraph gives the start colour; otherwise
            // the first animated paragraph does, looked up by its uid.
            Paragraph p = paragraphIds == null ? target.getParagraphs().get(0)
                    : target.getParagraphByUid(paragraphIds.get(0).intValue());
            CharacterRun run = AnimUtils.firstNonBlankRun(p.getRuns());
            Color color = run != null && run.getProps() != null ? run.getProps().getSolidColor() : null;
            // When there is no non-blank run, or the run has no solid colour, the start colour is
            // white.
            fromColor = color != null ? AnimUtils.toSrgb(color, target) : new SrgbColor(0xFFFFFFFF);
        }
        if (toColor == null) {
            // With no to colour, the text keeps the start colour for the whole animation.
            toColor = fromColor;
        }
        super.prepare();
    }

    @Override
    public final void applyStyle(CharacterRunProperties props, float timeFrac) {
        // current is reused, so each call overwrites the previous frame's colour.
        AnimUtils.interpolateSrgb(timeFrac, fromColor, toColor, current);
        props.setAnimationColor(current.getColorValue());
    }

    @Override
    public final void resetStyle(CharacterRunProperties props) {
        props.setAnimationColor((Integer) null);
    }
}
