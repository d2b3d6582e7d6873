package unnamed;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.animation.SetTimeNodeBehavior;

/**
 * Sets the font size (in points) of the text of the animated paragraphs to the value of the behavior.
 */
public final class FontSizeSetAnimation extends PropertyAnimation {

    private final Float size;

    public FontSizeSetAnimation(AbstractShape shape, SetTimeNodeBehavior behavior) {
        super(shape, behavior);
        size = Float.valueOf(behavior.getTo().getValue().trim());
    }

    @Override
    public final void applyStyle(CharacterRunProperties props, float timeFrac) {
        props.setFloatFontSize(size);
    }

    @Override
    public final void resetStyle(CharacterRunProperties props) {
        props.setFloatFontSize((Float) null);
    }
}
