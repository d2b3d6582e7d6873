package unnamed;

/**
 * A font name plus a bold flag.
 */
public interface ChartFont {
    String getFontName();

    boolean isBold();
}
