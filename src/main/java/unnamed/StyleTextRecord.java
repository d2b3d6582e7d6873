package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.LinkedList;
import java.util.List;

import org.apache.poi.hslf.model.textproperties.TextProp;
import org.apache.poi.hslf.model.textproperties.TextPropCollection;

/**
 * The style atom of one .ppt text (type 4001) as the writer makes it: the paragraph style runs,
 * then the character style runs, each with the number of characters it covers, a mask of the
 * properties present and their values in mask order. The text length counts the closing return.
 */
public class StyleTextRecord extends WritableAtom {

    private final int textLength;
    private List<TextPropCollection> paragraphStyles = new LinkedList<TextPropCollection>();
    private List<TextPropCollection> characterStyles = new LinkedList<TextPropCollection>();

    public StyleTextRecord(int textLength) {
        super(TextStyleRecord.TEXT_STYLE_TYPE);
        this.textLength = textLength;
    }

    public void setParagraphStyles(List<TextPropCollection> paragraphStyles) {
        this.paragraphStyles = paragraphStyles;
    }

    public void setCharacterStyles(List<TextPropCollection> characterStyles) {
        this.characterStyles = characterStyles;
    }

    /** A text with no style runs gets one empty run of each kind covering the whole text. */
    @Override
    protected byte[] payload() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<TextPropCollection> paragraphs = paragraphStyles;
        if (paragraphs == null || paragraphs.isEmpty()) {
            paragraphs = new LinkedList<TextPropCollection>();
            paragraphs.add(new TextPropCollection(textLength, (short) 0));
        }
        List<TextPropCollection> characters = characterStyles;
        if (characters == null || characters.isEmpty()) {
            characters = new LinkedList<TextPropCollection>();
            characters.add(new TextPropCollection(textLength));
        }
        for (TextPropCollection paragraph : paragraphs) {
            writeInt(out, paragraph.getCharactersCovered());
            writeShort(out, Math.max(0, paragraph.getReservedField()));
            writeProps(out, paragraph, TextPropCollection.PARAGRAPH_PROPS);
        }
        for (TextPropCollection character : characters) {
            writeInt(out, character.getCharactersCovered());
            writeProps(out, character, TextPropCollection.CHARACTER_PROPS);
        }
        return out.toByteArray();
    }

    private static void writeProps(ByteArrayOutputStream out, TextPropCollection collection, TextProp[] definitions) {
        int mask = 0;
        for (TextProp definition : definitions) {
            if (collection.findByName(definition.getName()) != null) {
                mask |= definition.getMask();
            }
        }
        writeInt(out, mask);
        for (TextProp definition : definitions) {
            TextProp prop = collection.findByName(definition.getName());
            if (prop == null) {
                continue;
            }
            if (definition.getSize() == 4) {
                writeInt(out, prop.getValue());
            } else {
                writeShort(out, prop.getValue());
            }
        }
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        writeShort(out, value);
        writeShort(out, value >>> 16);
    }

    private static void writeShort(ByteArrayOutputStream out, int value) {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }
}
