/*
 * Answers the RunAttributes queries for a slide text run passed as an Object. Each getter casts it
 * to CharacterRun and reads its CharacterRunProperties. A run without properties gets neutral
 * answers: an 18-point size, colour -1, null names and false flags. Both colour getters go through
 * colorOf.
 */
package unnamed;

import android.graphics.Typeface;

import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;

/**
 * Reads the character attributes of a slide text run (a {@link CharacterRun} with its
 * {@link CharacterRunProperties}) for the line layout and for merging like runs.
 */
public final class DefaultRunAttributes implements RunAttributes {

    /** The font size of a run that sets none, in points. */
    private static final float DEFAULT_FONT_SIZE = 18f;

    /**
     * Anything other than a CharacterRun throws ClassCastException here. The result may be null,
     * which every caller checks before use.
     */
    private static CharacterRunProperties props(Object run) {
        return ((CharacterRun) run).getProps();
    }

    /**
     * Returns -1 both when the colour is absent and when it holds no value, so the two cases look
     * the same to callers.
     */
    private static int colorOf(Color color) {
        Integer value = color != null ? color.getColorValue() : null;
        return value != null ? value.intValue() : -1;
    }

    @Override
    public float getFontSize(Object run) {
        // Example: a stored size of 2400 gives 24f, while missing props or a missing size give
        // DEFAULT_FONT_SIZE.
        CharacterRunProperties props = props(run);
        // Sizes are kept in hundredths of a point.
        return props != null && props.getFloatFontSize() != null
                ? props.getFloatFontSize() / 100f : DEFAULT_FONT_SIZE;
    }

    @Override
    public int getStartOffset(Object run) {
        // Casts directly without props(), so the offset is read even for a run without properties.
        return ((CharacterRun) run).getStartAt();
    }

    @Override
    public Typeface getTypeface(Object run) {
        CharacterRunProperties props = props(run);
        return props != null ? props.getTypeface() : null;
    }

    @Override
    public InlineElement getInlineElement(Object run) {
        // Slide text runs hold text only.
        return null;
    }

    @Override
    public String getVerticalAlign(Object run) {
        CharacterRunProperties props = props(run);
        return props != null ? props.getVerticalString() : null;
    }

    @Override
    public boolean isStrikethrough(Object run) {
        CharacterRunProperties props = props(run);
        // Either single or double strike counts as strikethrough.
        return props != null && (props.isSingleStrike() || props.isDoubleStrike());
    }

    @Override
    public int getColor(Object run) {
        CharacterRunProperties props = props(run);
        return props != null ? colorOf(props.getSolidColor()) : -1;
    }

    @Override
    public String getFontName(Object run) {
        CharacterRunProperties props = props(run);
        return props != null ? props.getLatinTypeface() : null;
    }

    @Override
    public boolean isUnderlined(Object run) {
        CharacterRunProperties props = props(run);
        // Any underline value other than null or the literal "none" counts, so every underline
        // style reads as true.
        return props != null && props.getUnderline() != null && !"none".equals(props.getUnderline());
    }

    @Override
    public int getBackgroundColor(Object run) {
        CharacterRunProperties props = props(run);
        // Uses the highlight colour, with the same -1 rule as getColor.
        return props != null ? colorOf(props.getHighlight()) : -1;
    }

    @Override
    public boolean isBold(Object run) {
        CharacterRunProperties props = props(run);
        return props != null && props.isBold();
    }

    @Override
    public boolean isItalic(Object run) {
        CharacterRunProperties props = props(run);
        return props != null && props.isItalic();
    }

    @Override
    public boolean isSmallCaps(Object run) {
        CharacterRunProperties props = props(run);
        // getSmallCaps gives a Boolean that may be null; Boolean.TRUE.equals reads null as false
        // without unboxing.
        return props != null && Boolean.TRUE.equals(props.getSmallCaps());
    }

    @Override
    public boolean isHidden(Object run) {
        // Slide text has no hidden attribute.
        return false;
    }

    /** The hyperlink target of the run, or null. */
    public String getUrl(Object run) {
        CharacterRunProperties props = props(run);
        return props != null ? props.getHyperlinkId() : null;
    }
}
