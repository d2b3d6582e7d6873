package unnamed;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.animation.SetTimeNodeBehavior;

/**
 * Sets the text of the animated paragraphs italic ("italic") or upright (any other value) for the duration of the behavior.
 */
public final class FontStyleSetAnimation extends PropertyAnimation {

    private final boolean italic;

    public FontStyleSetAnimation(AbstractShape shape, SetTimeNodeBehavior behavior) {
        super(shape, behavior);
        italic = "italic".equals(behavior.getTo().getValue());
    }

    @Override
    public final void applyStyle(CharacterRunProperties props, float timeFrac) {
        props.onBooleanChanged2(italic);
    }

    @Override
    public final void resetStyle(CharacterRunProperties props) {
        props.onBooleanChanged2(null);
    }
}
