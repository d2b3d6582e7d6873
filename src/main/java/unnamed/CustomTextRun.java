package unnamed;

import org.apache.poi.hslf.model.textproperties.BitMaskTextProp;
import org.apache.poi.hslf.model.textproperties.TextProp;
import org.apache.poi.hslf.model.textproperties.TextPropCollection;

/**
 * A stretch of a .ppt text with one paragraph style and one character style, as the .ppt writer
 * builds it: its setters put the formatting into those style collections, which the text's style
 * atom is then written from.
 */
public class CustomTextRun {

    private static final int CHAR_BOLD = 0;
    private static final int CHAR_ITALIC = 1;
    private static final int CHAR_UNDERLINE = 2;
    private static final int PARA_BULLET = 0;
    private static final int PARA_BULLET_HARD_FONT = 1;
    private static final int PARA_BULLET_HARD_COLOR = 2;
    private static final int PARA_BULLET_HARD_SIZE = 3;
    /** The character flag bits (10 to 13) that give the run's entry in the 2000-format bullet list. */
    private static final int BULLET_ENTRY_BITS = 0x3C00;

    private final PptTextBody parent;
    private final int start;
    private final int length;
    private final TextPropCollection paragraphStyle;
    private final TextPropCollection characterStyle;
    private final boolean sharingParagraphStyle;
    private final boolean sharingCharacterStyle;
    private Sheet sheet;

    /**
     * @param sharingParagraphStyle whether the paragraph style also covers text outside this run
     * @param sharingCharacterStyle whether the character style also covers text outside this run
     */
    public CustomTextRun(PptTextBody parent, int start, int length, TextPropCollection paragraphStyle,
            TextPropCollection characterStyle, boolean sharingParagraphStyle, boolean sharingCharacterStyle) {
        this.parent = parent;
        this.start = start;
        this.length = length;
        this.paragraphStyle = paragraphStyle;
        this.characterStyle = characterStyle;
        this.sharingParagraphStyle = sharingParagraphStyle;
        this.sharingCharacterStyle = sharingCharacterStyle;
    }

    public TextPropCollection getParagraphStyle() {
        return paragraphStyle;
    }

    public TextPropCollection getCharacterStyle() {
        return characterStyle;
    }

    /** The slide the text is written for; font names are indexed in its font list. */
    public void setSheet(Sheet sheet) {
        this.sheet = sheet;
    }

    // ---- character properties ----

    private void setCharFlag(int index, boolean value) {
        ((BitMaskTextProp) characterStyle.addWithName("char_flags")).setSubValue(value, index);
    }

    private void setCharValue(String name, int value) {
        characterStyle.addWithName(name).setValue(value);
    }

    public void setBold(boolean bold) {
        setCharFlag(CHAR_BOLD, bold);
    }

    public void setItalic(boolean italic) {
        setCharFlag(CHAR_ITALIC, italic);
    }

    public void setUnderline(boolean underline) {
        setCharFlag(CHAR_UNDERLINE, underline);
    }

    /** Makes the run state its character flags itself rather than inherit them. */
    public void applyDefaults() {
        characterStyle.addWithName("char_flags");
    }

    /** The colour as a .ppt colour value. */
    public void setFontColor(int color) {
        setCharValue("font.color", color);
    }

    /** The font by name: it is stored as its index in the slide show's font list. */
    public void setFontName(String fontName) {
        if (sheet != null) {
            setCharValue("font.index", sheet.addFont(fontName));
        }
    }

    /** The size in points. */
    public void setFontSize(int size) {
        setCharValue("font.size", size);
    }

    /** The superscript (positive) or subscript (negative) offset in percent of the font size. */
    public void setBaselineOffset(int offset) {
        setCharValue("superscript", offset);
    }

    /**
     * Sets the run's entry in the 2000-format bullet list of the text: the entry index times 1024,
     * kept in character flag bits 10 to 13.
     */
    public void setBulletOffset(int entryOffset) {
        TextProp flags = characterStyle.addWithName("char_flags");
        flags.setValue((flags.getValue() & ~BULLET_ENTRY_BITS) | (entryOffset & BULLET_ENTRY_BITS));
    }

    // ---- paragraph properties ----

    private void setParagraphFlag(int index, boolean value) {
        ((BitMaskTextProp) paragraphStyle.addWithName("paragraph_flags")).setSubValue(value, index);
    }

    private void setParagraphValue(String name, int value) {
        paragraphStyle.addWithName(name).setValue(value);
    }

    public void setBullet(boolean bullet) {
        setParagraphFlag(PARA_BULLET, bullet);
    }

    public void setBulletChar(char bulletChar) {
        setParagraphValue("bullet.char", bulletChar);
    }

    /** The bullet font by name (stored as its index in the font list); charset and pitch are not stored. */
    public void setBulletFont(String typeface, Integer charset, Integer pitchFamily) {
        if (sheet != null) {
            setParagraphValue("bullet.font", sheet.addFont(typeface));
            setParagraphFlag(PARA_BULLET_HARD_FONT, true);
        }
    }

    /** The bullet colour value, or -1 when the paragraph states none. */
    public int getBulletColor() {
        TextProp color = paragraphStyle.findByName("bullet.color");
        return color != null ? color.getValue() : -1;
    }

    /** Makes the bullet use its own colour rather than the text colour. */
    public void enableBulletColor() {
        setParagraphFlag(PARA_BULLET_HARD_COLOR, true);
    }

    public void setBulletColor(int color) {
        setParagraphValue("bullet.color", color);
    }

    /** The bullet size in percent of the text size. */
    public void setBulletSize(int size) {
        setParagraphValue("bullet.size", size);
        setParagraphFlag(PARA_BULLET_HARD_SIZE, true);
    }

    public void setIndentLevel(int level) {
        paragraphStyle.setReservedField((short) level);
    }

    /** 0 left, 1 centre, 2 right, 3 justify. */
    public void setAlignment(byte alignment) {
        setParagraphValue("alignment", alignment);
    }

    /** Line spacing: positive in percent of a line, negative in master units. */
    public void setLineSpacing(int spacing) {
        setParagraphValue("linespacing", spacing);
    }

    public void setSpaceBefore(int spacing) {
        setParagraphValue("spacebefore", spacing);
    }

    public void setSpaceAfter(int spacing) {
        setParagraphValue("spaceafter", spacing);
    }
}
