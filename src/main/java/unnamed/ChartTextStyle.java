package unnamed;

/**
 * Text style of a cell: font, color and four emphasis flags.
 */
public interface ChartTextStyle {
    ChartFont getFont();

    Color2 getColor();

    boolean isBold();

    boolean isItalic();

    boolean isUnderlined();

    boolean isStrikethrough();
}
