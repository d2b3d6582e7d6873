package unnamed;

/**
 * Text style of a chart part: font, value scale and four emphasis flags.
 */
public interface ChartTextStyle {
    ChartFont getFont();

    ValueScale getValueScale();

    boolean isBold();

    boolean isItalic();

    boolean isUnderlined();

    boolean isStrikethrough();
}
