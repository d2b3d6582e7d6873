package unnamed;

import java.util.LinkedList;

import org.apache.poi.hslf.model.textproperties.TextPropCollection;

/**
 * A .ppt text as the .ppt writer builds it: its header atom (text type), its characters (in a
 * chars atom when a character needs 16 bits, else in a bytes atom), its paragraph and character
 * style runs, and the runs of text that share one paragraph and one character style.
 */
public class PptTextBody {

    /** The text header atom. */
    public final TextHeaderRecord headerRecord;
    /** The chars atom of a text that needs 16-bit characters, else null. */
    public TextCharsRecord primaryTextRecord;
    /** The bytes atom of a text whose characters all fit in 8 bits, else null. */
    public TextCharsRecord fallbackTextRecord;
    private final TextCharsRecord charsRecord;
    private final TextStyleRecord styleRecord;
    private DrawingContext drawingContext;
    private Sheet sheet;
    private String rawText = "";
    private CustomTextRun[] runs = new CustomTextRun[0];
    private LinkedList<TextPropCollection> paragraphStyles = new LinkedList<TextPropCollection>();
    private LinkedList<TextPropCollection> characterStyles = new LinkedList<TextPropCollection>();

    public PptTextBody(TextHeaderRecord headerRecord, TextCharsRecord charsRecord, TextStyleRecord styleRecord) {
        this.headerRecord = headerRecord;
        this.charsRecord = charsRecord;
        this.styleRecord = styleRecord;
    }

    public void setDrawingContext(DrawingContext drawingContext) {
        this.drawingContext = drawingContext;
    }

    public DrawingContext getDrawingContext() {
        return drawingContext;
    }

    public void setSheet(Sheet sheet) {
        this.sheet = sheet;
        for (CustomTextRun run : runs) {
            run.setSheet(sheet);
        }
    }

    /** Sets the characters, in the chars atom or, when all fit in 8 bits, in a bytes atom. */
    public void setText(String text) {
        rawText = text;
        boolean wide = false;
        for (int i = 0; i < text.length() && !wide; i++) {
            wide = text.charAt(i) > 0xFF;
        }
        if (wide) {
            charsRecord.setText(text);
            primaryTextRecord = charsRecord;
            fallbackTextRecord = null;
        } else {
            TextCharsRecord bytes = TextCharsRecord.bytesAtom();
            bytes.setText(text);
            primaryTextRecord = null;
            fallbackTextRecord = bytes;
        }
    }

    public String getRawText() {
        return rawText;
    }

    /**
     * Splits the text into runs over which both the paragraph style and the character style stay
     * the same. Styles that end before the text does leave the rest of the text to the last run.
     */
    public CustomTextRun[] buildRuns(LinkedList<TextPropCollection> paragraphs,
            LinkedList<TextPropCollection> characters, String text) {
        LinkedList<CustomTextRun> built = new LinkedList<CustomTextRun>();
        int paragraphIndex = 0;
        int characterIndex = 0;
        int paragraphLeft = paragraphs.isEmpty() ? text.length() : paragraphs.get(0).getCharactersCovered();
        int characterLeft = characters.isEmpty() ? text.length() : characters.get(0).getCharactersCovered();
        int position = 0;
        while (position < text.length()) {
            int length = Math.min(paragraphLeft, characterLeft);
            if (length <= 0) {
                length = text.length() - position;
            }
            length = Math.min(length, text.length() - position);
            TextPropCollection paragraph = paragraphs.isEmpty() ? null : paragraphs.get(paragraphIndex);
            TextPropCollection character = characters.isEmpty() ? null : characters.get(characterIndex);
            built.add(new CustomTextRun(this, position, length, paragraph, character,
                    paragraph != null && paragraph.getCharactersCovered() > length,
                    character != null && character.getCharactersCovered() > length));
            position += length;
            paragraphLeft -= length;
            characterLeft -= length;
            if (paragraphLeft <= 0 && paragraphIndex + 1 < paragraphs.size()) {
                paragraphIndex++;
                paragraphLeft = paragraphs.get(paragraphIndex).getCharactersCovered();
            }
            if (characterLeft <= 0 && characterIndex + 1 < characters.size()) {
                characterIndex++;
                characterLeft = characters.get(characterIndex).getCharactersCovered();
            }
        }
        return built.toArray(new CustomTextRun[built.size()]);
    }

    public void setRuns(CustomTextRun[] runs) {
        this.runs = runs;
    }

    public CustomTextRun[] getRuns() {
        return runs;
    }

    /** Sets the paragraph and character style runs the style atom of the text is written from. */
    public void applyStyles(LinkedList<TextPropCollection> paragraphs, LinkedList<TextPropCollection> characters) {
        paragraphStyles = paragraphs;
        characterStyles = characters;
    }

    public LinkedList<TextPropCollection> getParagraphStyles() {
        return paragraphStyles;
    }

    public LinkedList<TextPropCollection> getCharacterStyles() {
        return characterStyles;
    }
}
