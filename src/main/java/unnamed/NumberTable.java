package unnamed;

import org.apache.poi.hwpf.usermodel.CharacterProperties;

/**
 * The style sheet of a Word binary (.doc) file: the style entries by style index (istd) and the
 * indexes, in the font table, of the document's default ASCII, far-east and other fonts.
 */
public final class NumberTable {

    /** The style sheet information block (STSHI) as read from the file, or null. */
    public byte[] sheetInfo;

    /** The style sheet bytes as read from the file, or null. */
    public byte[] rawData;

    private short asciiFont;
    private short farEastFont;
    private short otherFont;
    private StyleSheetEntry[] styles = new StyleSheetEntry[0];

    public void setAsciiFont(short index) {
        this.asciiFont = index;
    }

    public void setFarEastFont(short index) {
        this.farEastFont = index;
    }

    public void setOtherFont(short index) {
        this.otherFont = index;
    }

    public short getAsciiFontIndex() {
        return asciiFont;
    }

    public short getFarEastFontIndex() {
        return farEastFont;
    }

    public short getOtherFontIndex() {
        return otherFont;
    }

    /** Sets the styles by style index; a reserved slot holds null. */
    public void setStyles(StyleSheetEntry[] styles) {
        this.styles = styles;
    }

    public int getStyleCount() {
        return styles.length;
    }

    /** The style at a style index, or null for a reserved slot or an index out of range. */
    public StyleSheetEntry getStyle(int istd) {
        return (istd >= 0 && istd < styles.length) ? styles[istd] : null;
    }

    /** The character properties of the style at a style index, or null when there is none. */
    public CharacterProperties getCharacterStyle(int istd) {
        StyleSheetEntry style = getStyle(istd);
        return (style != null) ? style.getCharacterProperties() : null;
    }
}
