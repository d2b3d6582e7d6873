package unnamed;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.animation.SetTimeNodeBehavior;

/**
 * Sets the Latin typeface of the text of the animated paragraphs to the value of the behavior.
 */
public final class FontFamilySetAnimation extends PropertyAnimation {

    private final String typeface;

    public FontFamilySetAnimation(AbstractShape shape, SetTimeNodeBehavior behavior) {
        super(shape, behavior);
        typeface = behavior.getTo().getValue();
    }

    @Override
    public final void applyStyle(CharacterRunProperties props, float timeFrac) {
        props.setLatinTypeface(typeface);
    }

    @Override
    public final void resetStyle(CharacterRunProperties props) {
        props.setLatinTypeface(null);
    }
}
