package unnamed;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.animation.Animate;

/**
 * Animates the font weight of the text of the animated paragraphs: the text is bold while the animated value is "bold" (the from value before the midpoint, the to value after it).
 */
public final class FontWeightAnimation extends PropertyAnimation {

    private final String fromWeight;
    private final String toWeight;

    public FontWeightAnimation(AbstractShape shape, Animate behavior) {
        super(shape, behavior);
        fromWeight = behavior.getFrom();
        toWeight = behavior.getTo();
    }

    @Override
    public final void applyStyle(CharacterRunProperties props, float timeFrac) {
        String weight = timeFrac < 0.5f && fromWeight != null ? fromWeight : toWeight;
        props.setAnimationBold("bold".equals(weight));
    }

    @Override
    public final void resetStyle(CharacterRunProperties props) {
        props.setAnimationBold(null);
    }
}
