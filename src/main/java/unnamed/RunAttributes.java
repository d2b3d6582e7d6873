package unnamed;

import android.graphics.Typeface;

/**
 * Reads the character attributes of a run of text for the line layout. A run is an object of
 * the document model (a Word character run, a slide text run); each implementation knows its
 * kind of run.
 */
public interface RunAttributes {

    /** The font size of the run, in points. */
    float getFontSize(Object run);

    /** The offset in the paragraph's text where the run starts. */
    int getStartOffset(Object run);

    /** The typeface the run is drawn with, or null for the default one. */
    Typeface getTypeface(Object run);

    /** The picture or field the run stands for, or null for a run of plain text. */
    InlineElement getInlineElement(Object run);

    /** The vertical alignment of the run (baseline, superscript, subscript). */
    String getVerticalAlign(Object run);

    boolean isStrikethrough(Object run);

    /** The text colour of the run as ARGB, -1 for automatic. */
    int getColor(Object run);

    String getFontName(Object run);

    boolean isUnderlined(Object run);

    /** The background (highlight) colour of the run as ARGB, 0 or -1 for none. */
    int getBackgroundColor(Object run);

    boolean isBold(Object run);

    boolean isItalic(Object run);

    boolean isSmallCaps(Object run);

    boolean isHidden(Object run);
}
