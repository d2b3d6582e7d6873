package unnamed;

import org.apache.poi.hslf.model.textproperties.TextProp;
import org.apache.poi.hslf.model.textproperties.TextPropCollection;

/**
 * The text styles of a .ppt text: for a master's text style atom the paragraph and character
 * style of each indent level of one text type (the record instance: 0 title, 1 body, 2 notes,
 * 4 other, 5 centred body, 6 centred title, 7 half body, 8 quarter body); for a new text, one
 * paragraph and one character style that cover the whole text.
 */
public class TextStyleRecord extends DocumentRecord2 {

    /** Record type of the master text style atom. */
    public static final int TYPE = 4003;

    /** Record type of the style atom of a single text. */
    public static final int TEXT_STYLE_TYPE = 4001;

    private TextPropCollection[] paragraphStyles;
    private TextPropCollection[] characterStyles;

    public TextStyleRecord(int options, int recordType, byte[] source, int offset, int length) {
        super(options, recordType, source, offset, length);
        read();
    }

    /** The styles of a new text of textSize characters, with no properties set yet. */
    public TextStyleRecord(int textSize) {
        super(0, TEXT_STYLE_TYPE, new byte[0], 0, 0);
        paragraphStyles = new TextPropCollection[] { new TextPropCollection(textSize, (short) 0) };
        characterStyles = new TextPropCollection[] { new TextPropCollection(textSize) };
    }

    /** The text type the styles are for (the record instance). */
    public final int getTextType() {
        return getInstance();
    }

    /** The paragraph style of each indent level. */
    public final TextPropCollection[] getParagraphStyles() {
        return paragraphStyles;
    }

    /** The character style of each indent level. */
    public final TextPropCollection[] getCharacterStyles() {
        return characterStyles;
    }

    private void read() {
        int levels = data.length >= 2 ? readUShort(data, 0) : 0;
        paragraphStyles = new TextPropCollection[levels];
        characterStyles = new TextPropCollection[levels];
        int pos = 2;
        for (int level = 0; level < levels; level++) {
            // the text types from the centred body on store the indent level of each style
            short indent = (short) level;
            if (getInstance() >= 5) {
                indent = (short) readUShort(data, pos);
                pos += 2;
            }
            TextPropCollection paragraph = new TextPropCollection(0, indent);
            pos = readProps(paragraph, TextPropCollection.PARAGRAPH_PROPS, pos);
            TextPropCollection character = new TextPropCollection(0);
            pos = readProps(character, TextPropCollection.CHARACTER_PROPS, pos);
            paragraphStyles[level] = paragraph;
            characterStyles[level] = character;
        }
    }

    /** Reads the mask and the properties it names at pos; returns the position after them. */
    private int readProps(TextPropCollection collection, TextProp[] definitions, int pos) {
        if (pos + 4 > data.length) {
            return data.length;
        }
        int mask = readInt(data, pos);
        pos += 4;
        for (TextProp definition : definitions) {
            if ((mask & definition.getMask()) == 0) {
                continue;
            }
            if (pos + definition.getSize() > data.length) {
                return data.length;
            }
            TextProp prop = definition.clone();
            // two-byte values are signed (negative spacing is in points)
            prop.setValue(definition.getSize() == 4 ? readInt(data, pos) : (short) readUShort(data, pos));
            collection.getTextPropList().add(prop);
            pos += definition.getSize();
        }
        return pos;
    }
}
