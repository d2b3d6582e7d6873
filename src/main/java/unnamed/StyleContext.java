package unnamed;

/**
 * A .ppt text with what its styles refer to: the presentation (its font list), the colour
 * scheme of the slide, the 2000-format bullet numbering of the text's runs, and the text type
 * of the master style the text inherits.
 */
public class StyleContext {

    private final PptText text;
    private final PresentationModel model;
    private final ShapeRectangle colorScheme;
    private final TextIndexList textIndexList;
    private final int styleType;

    public StyleContext(PptText text, PresentationModel model, ShapeRectangle colorScheme,
            TextIndexList textIndexList, int styleType) {
        this.text = text;
        this.model = model;
        this.colorScheme = colorScheme;
        this.textIndexList = textIndexList;
        this.styleType = styleType;
    }

    /** The text, or null when there is none. */
    public PptText getText() {
        return text;
    }

    /** The bullet numbering of the text's runs, or null when the text has none. */
    public TextIndexList getTextIndexList() {
        return textIndexList;
    }

    /** The name of the font at the index of the presentation's font list. */
    public String getFontName(int index) {
        return model.getFont(index).getFontName();
    }

    /** The colour scheme of the slide the text is on. */
    public ShapeRectangle getColorScheme() {
        return colorScheme;
    }

    /** The text type of the master style the text inherits (0 title, 1 body, 2 notes, 4 other ...). */
    public int getStyleType() {
        return styleType;
    }
}
