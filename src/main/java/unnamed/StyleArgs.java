package unnamed;

/**
 * What a text style is given, beside the run and its attributes, when it sets up the paint for a
 * run of text (see TextPaintStyle.applyStyleForItem): the scale from the run's font size in points to
 * pixels.
 */
public class StyleArgs {
    /** Pixels per point of font size. */
    public float scale;
}
