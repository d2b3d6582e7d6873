package unnamed;

/**
 * What writing a field's appearance stream produced that its resources need: the name of the
 * font resource the stream uses.
 */
public final class AppearanceResult {
    public final DefaultFieldAppearance source;
    public String fontName;

    public AppearanceResult(DefaultFieldAppearance source) {
        this.source = source;
        this.fontName = source.getFontName();
    }
}
