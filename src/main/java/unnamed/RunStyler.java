package unnamed;

import org.apache.poi.xslf.usermodel.CharacterRunProperties;

/**
 * A text animation's effect on the character properties of the runs it animates: applied at a
 * point of the animation (0 to 1) and cleared again when the animation is reset.
 */
public interface RunStyler {

    /** Applies the effect to the run's properties at the animation's progress (0 to 1). */
    void applyStyle(CharacterRunProperties props, float percent);

    /** Clears the effect from the run's properties. */
    void resetStyle(CharacterRunProperties props);
}
