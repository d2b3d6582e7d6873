package unnamed;

import java.util.IdentityHashMap;
import java.util.Map;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.animation.Animate;

/**
 * Animates the font size (in points) of the text of the animated paragraphs from the from value
 * (or the run's own size) to the to value (or that size plus the by value).
 */
public final class FontSizeAnimation extends PropertyAnimation {

    /** The size DrawingML gives text without a size of its own, in points. */
    private static final float DEFAULT_SIZE = 18f;

    private final Float from;
    private final Float to;
    private final Float by;
    /** The size each run had before the animation touched it. */
    private final Map<CharacterRunProperties, Float> originals = new IdentityHashMap<CharacterRunProperties, Float>();

    public FontSizeAnimation(AbstractShape shape, Animate behavior) {
        super(shape, behavior);
        from = parse(behavior.getFrom());
        to = parse(behavior.getTo());
        by = parse(behavior.getBy());
    }

    private static Float parse(String value) {
        return value != null ? Float.valueOf(value.trim()) : null;
    }

    @Override
    public final void applyStyle(CharacterRunProperties props, float timeFrac) {
        if (!originals.containsKey(props)) {
            originals.put(props, props.getFloatFontSize());
        }
        Float own = originals.get(props);
        float start = from != null ? from : own != null ? own : DEFAULT_SIZE;
        float end = to != null ? to : by != null ? start + by : start;
        props.setFloatFontSize(Float.valueOf(start + (end - start) * timeFrac));
    }

    @Override
    public final void resetStyle(CharacterRunProperties props) {
        props.setFloatFontSize(originals.remove(props));
    }
}
