package unnamed;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.animation.SetTimeNodeBehavior;

/**
 * Underlines the text of the animated paragraphs ("true") or removes the underline (any other value) for the duration of the behavior.
 */
public final class UnderlineSetAnimation extends PropertyAnimation {

    private final boolean underline;

    public UnderlineSetAnimation(AbstractShape shape, SetTimeNodeBehavior behavior) {
        super(shape, behavior);
        underline = "true".equals(behavior.getTo().getValue());
    }

    @Override
    public final void applyStyle(CharacterRunProperties props, float timeFrac) {
        props.onStringChanged4(underline ? "sng" : "none");
    }

    @Override
    public final void resetStyle(CharacterRunProperties props) {
        props.onStringChanged4(null);
    }
}
