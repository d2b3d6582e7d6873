package unnamed;

/**
 * A font name plus a bold flag.
 */
public interface FontInfo2 {
    String getFontName();

    boolean isBold();
}
