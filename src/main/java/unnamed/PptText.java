package unnamed;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.poi.hslf.model.textproperties.TextProp;
import org.apache.poi.hslf.model.textproperties.TextPropCollection;

/**
 * The text of a .ppt text box as its records give it: the text type, the characters, the runs
 * of paragraph and character styles, the ruler, the hyperlinked ranges and the slide number,
 * date-time and date fields placed in it.
 */
public class PptText {

    private static final int TEXT_HEADER_ATOM = 3999;
    private static final int TEXT_CHARS_ATOM = 4000;
    private static final int STYLE_TEXT_PROP_ATOM = 4001;
    private static final int TEXT_BYTES_ATOM = 4008;
    private static final int SLIDE_NUMBER_ATOM = 4056;
    private static final int TEXT_INTERACTIVE_INFO_ATOM = 4063;
    private static final int DATE_TIME_ATOM = 4087;
    private static final int GENERIC_DATE_ATOM = 4088;

    private int textType = -1;
    private String text = "";
    private final LinkedList<TextPropCollection> paragraphStyles = new LinkedList<TextPropCollection>();
    private final LinkedList<TextPropCollection> characterStyles = new LinkedList<TextPropCollection>();
    private Ruler ruler;
    private final List<TextHyperlink> hyperlinks = new ArrayList<TextHyperlink>();
    private PptTextField slideNumberField;
    private PptTextField dateTimeField;
    private PptTextField dateField;

    /**
     * Reads the text from the records of its text box, in file order. hyperlinkTargets maps the
     * hyperlink ids of the document to their targets; links with no entry get no target.
     */
    public PptText(DocumentRecord2[] records, Map<Integer, String> hyperlinkTargets) {
        DocumentRecord2 styles = null;
        String pendingTarget = null;
        for (DocumentRecord2 record : records) {
            byte[] data = record.getData();
            switch (record.getRecordType()) {
                case TEXT_HEADER_ATOM:
                    textType = data.length >= 4 ? DocumentRecord2.readInt(data, 0) : -1;
                    break;
                case TEXT_CHARS_ATOM:
                    text = new String(data, Charset.forName("UTF-16LE"));
                    break;
                case TEXT_BYTES_ATOM:
                    text = new String(data, Charset.forName("ISO-8859-1"));
                    break;
                case STYLE_TEXT_PROP_ATOM:
                    styles = record;
                    break;
                case Ruler.TYPE:
                    ruler = (Ruler) record;
                    break;
                case SLIDE_NUMBER_ATOM:
                    slideNumberField = readField(data, false);
                    break;
                case DATE_TIME_ATOM:
                    dateTimeField = readField(data, true);
                    break;
                case GENERIC_DATE_ATOM:
                    dateField = readField(data, false);
                    break;
                case TEXT_INTERACTIVE_INFO_ATOM:
                    if (data.length >= 8) {
                        hyperlinks.add(new TextHyperlink(pendingTarget, DocumentRecord2.readInt(data, 0),
                                DocumentRecord2.readInt(data, 4)));
                    }
                    pendingTarget = null;
                    break;
                default:
                    if (record instanceof InteractiveInfo) {
                        InteractiveInfo.Atom atom = ((InteractiveInfo) record).getAtom();
                        pendingTarget = atom != null && hyperlinkTargets != null
                                ? hyperlinkTargets.get(atom.getHyperlinkRef()) : null;
                    }
                    break;
            }
        }
        if (styles != null) {
            readStyles(styles.getData());
        }
    }

    private static PptTextField readField(byte[] data, boolean withFormat) {
        int position = data.length >= 4 ? DocumentRecord2.readInt(data, 0) : 0;
        int format = withFormat && data.length >= 5 ? data[4] & 0xFF : 0;
        return new PptTextField(position, format);
    }

    /**
     * Reads the paragraph runs, then the character runs, until each covers the text and its
     * closing mark.
     */
    private void readStyles(byte[] data) {
        int size = text.length() + 1;
        int pos = 0;
        int covered = 0;
        while (covered < size && pos + 10 <= data.length) {
            int count = DocumentRecord2.readInt(data, pos);
            short indent = (short) DocumentRecord2.readUShort(data, pos + 4);
            TextPropCollection paragraph = new TextPropCollection(count, indent);
            pos = readProps(data, pos + 6, paragraph, TextPropCollection.PARAGRAPH_PROPS);
            paragraphStyles.add(paragraph);
            covered += count;
        }
        covered = 0;
        while (covered < size && pos + 8 <= data.length) {
            int count = DocumentRecord2.readInt(data, pos);
            TextPropCollection character = new TextPropCollection(count);
            pos = readProps(data, pos + 4, character, TextPropCollection.CHARACTER_PROPS);
            characterStyles.add(character);
            covered += count;
        }
    }

    /** Reads the mask and the properties it names at pos; returns the position after them. */
    private static int readProps(byte[] data, int pos, TextPropCollection collection, TextProp[] definitions) {
        if (pos + 4 > data.length) {
            return data.length;
        }
        int mask = DocumentRecord2.readInt(data, pos);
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
            prop.setValue(definition.getSize() == 4 ? DocumentRecord2.readInt(data, pos)
                    : (short) DocumentRecord2.readUShort(data, pos));
            collection.getTextPropList().add(prop);
            pos += definition.getSize();
        }
        return pos;
    }

    /** The text type (0 title, 1 body, 2 notes, 4 other, 5 centred body, 6 centred title ...), or -1. */
    public int getTextType() {
        return textType;
    }

    public String getText() {
        return text;
    }

    public LinkedList<TextPropCollection> getParagraphStyles() {
        return paragraphStyles;
    }

    public LinkedList<TextPropCollection> getCharacterStyles() {
        return characterStyles;
    }

    /** The ruler of the text, or null when the text box has none. */
    public Ruler getRuler() {
        return ruler;
    }

    public TextHyperlink[] getHyperlinks() {
        return hyperlinks.toArray(new TextHyperlink[hyperlinks.size()]);
    }

    /** The slide number field, or null. */
    public PptTextField getSlideNumberField() {
        return slideNumberField;
    }

    /** The date-time field with its format, or null. */
    public PptTextField getDateTimeField() {
        return dateTimeField;
    }

    /** The date field without format, or null. */
    public PptTextField getDateField() {
        return dateField;
    }
}
