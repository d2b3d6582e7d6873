package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

import org.apache.poi.xwpf.model.Numbering;

/**
 * The document model of a Word binary (.doc) file, filled by the reader and written by the
 * writer: the text of all stories (main text, headers and footers, footnotes, endnotes, text
 * boxes) in one character sequence, the paragraphs with their properties and runs, the sections,
 * the story ranges and offsets, footnotes, fields, text boxes, the font and string tables, the
 * drawing store and the directory that holds the picture data.
 */
public class DocumentModel {
    private static final Charset UTF_16LE = Charset.forName("UTF-16LE");

    private final String dataDirectory;
    private final StringBuilder text = new StringBuilder();
    private final ArrayList<PropertyStore> paragraphs = new ArrayList<PropertyStore>();
    private final DocSectionTable sections = new DocSectionTable();
    private final ArrayList<Integer> sectionBreaks = new ArrayList<Integer>();

    private int mainTextLength;
    private int headerOffset;
    private int footnoteOffset;
    private int textBoxOffset;
    private int headerTextBoxOffset;

    private TextRange headerRange;
    private TextRange footerRange;
    private TextRange footnoteRange;
    private TextRange endnoteRange;
    private TextRange mainFieldRanges;
    private TextRange subdocumentFieldRanges;
    private TextRange footnoteFields;
    private TextRange endnoteFields;
    private FieldDataList mainFieldData;
    private FieldDataList subdocumentFieldData;

    private FootnoteTable footnotes;
    private TextBoxTable textBoxes;
    private TextBoxTable headerTextBoxes;
    private FileStore fileStore;
    private DocumentProperties documentProperties;
    private AssociatedStrings strings;
    private FontData fontNames;
    private NumberTable numberTable;
    /** The summary properties (title, subject, author, comments, template) by property id. */
    public AssociatedStrings propertySet;
    /** The header and footer bytes the document was read with, written back unchanged. */
    public byte[] headerBytes;
    public byte[] footerBytes;
    private RevisionAuthorTable authorTable;

    private int endnoteOffset;
    private int listTemplateId;
    private int fileVersion;
    private TreeMap<Integer, Numbering> numberings;
    /** The picture references of the main text and of the other stories, filled while writing. */
    public BlipRefTable blipRefs;
    public BlipRefTable headerBlipRefs;
    /** The document-wide settings written with the text. */
    public final DocumentSettings settings = new DocumentSettings();
    /** The break tables of the two text box stories. */
    public IndexTable textBoxIndexes;
    public IndexTable textBox2Indexes;

    private HeaderFooterRange mainStream;
    private HeaderFooterRange footnoteStream;
    private HeaderFooterRange headerStream;
    private HeaderFooterRange textBoxStream;
    private HeaderFooterRange textBox2Stream;

    /** @param dataDirectory the directory the picture data files ("Data", "NewData") live in */
    public DocumentModel(String dataDirectory) {
        this.dataDirectory = dataDirectory;
        sections.getEntries().add(new SectionEntry(new SectionPropertiesData()));
    }

    // ---- text and paragraphs

    /** The number of characters of all stories. */
    public int getTextLength() {
        return text.length();
    }

    /** Appends text at the end of the document and returns the position it starts at. */
    int appendText(String s) {
        int start = text.length();
        text.append(s);
        return start;
    }

    /** The characters in [start, end). */
    public String getText(int start, int end) {
        return text.substring(Math.max(0, start), Math.min(end, text.length()));
    }

    void addParagraph(PropertyStore paragraph) {
        paragraphs.add(paragraph);
    }

    List<PropertyStore> getParagraphs() {
        return paragraphs;
    }

    // ---- sections

    public DocSectionTable getSections() {
        return sections;
    }

    public DocSectionTable getSectionTable() {
        return getSections();
    }

    /** Marks the current end of the text as the start of a new section. */
    public void startNewSection() {
        sectionBreaks.add(Integer.valueOf(text.length()));
    }

    /** Drops the text and paragraphs of all stories, so that a writer can generate them anew. */
    public void clearText() {
        text.setLength(0);
        paragraphs.clear();
        sectionBreaks.clear();
        mainStream = null;
        footnoteStream = null;
        headerStream = null;
        textBoxStream = null;
        textBox2Stream = null;
    }

    // ---- stories

    /** The length of the main text; the main story ends there. */
    public int getTextEnd() {
        return mainTextLength;
    }

    public int getMainTextLength() {
        return getTextEnd();
    }

    public void setMainTextLength(int mainTextLength) {
        this.mainTextLength = mainTextLength;
    }

    /** The range of the main text. */
    public HeaderFooterRange getDocumentRange() {
        return new HeaderFooterRange(0, mainTextLength, this);
    }

    /** Where the header and footer stories start. */
    public int getHeaderOffset() {
        return headerOffset;
    }

    public void setHeaderOffset(int headerOffset) {
        this.headerOffset = headerOffset;
    }

    /** The base the header and footer story ranges are relative to. */
    public int getBasePosition() {
        return getHeaderOffset();
    }

    /** The start of the subdocument (header and footer) stories, which their field positions are relative to. */
    public int getSubdocumentOffset() {
        return getHeaderOffset();
    }

    public int getFootnoteOffset() {
        return footnoteOffset;
    }

    public void setFootnoteOffset(int footnoteOffset) {
        this.footnoteOffset = footnoteOffset;
    }

    /** Where the endnote story ends, relative to its start. */
    public int getEndnoteOffset() {
        return endnoteOffset;
    }

    public void setEndnoteOffset(int endnoteOffset) {
        this.endnoteOffset = endnoteOffset;
    }

    /** The version number (nFib) of the Word binary file the model stands for; 0 when not known. */
    public int getFileVersion() {
        return fileVersion;
    }

    public void setFileVersion(int fileVersion) {
        this.fileVersion = fileVersion;
    }

    public int getListTemplateId() {
        return listTemplateId;
    }

    public void setListTemplateId(int listTemplateId) {
        this.listTemplateId = listTemplateId;
    }

    /** The list definitions by numbering id, or null when the document has no lists. */
    public TreeMap<Integer, Numbering> getNumberings() {
        return numberings;
    }

    public void setNumberings(TreeMap<Integer, Numbering> numberings) {
        this.numberings = numberings;
    }

    public int getTextBoxOffset() {
        return textBoxOffset;
    }

    public void setTextBox1Offset(int textBoxOffset) {
        this.textBoxOffset = textBoxOffset;
    }

    public int getHeaderTextBoxOffset() {
        return headerTextBoxOffset;
    }

    public void setTextBox2Offset(int headerTextBoxOffset) {
        this.headerTextBoxOffset = headerTextBoxOffset;
    }

    /** The stream the main text is written to. */
    public HeaderFooterRange mainStream() {
        if (mainStream == null) {
            mainStream = new HeaderFooterRange(0, -1, this);
        }
        return mainStream;
    }

    /** The stream footnotes are written to; it starts where the text written so far ends. */
    public HeaderFooterRange footnoteStream() {
        if (footnoteStream == null) {
            footnoteStream = new HeaderFooterRange(text.length(), -1, this);
        }
        return footnoteStream;
    }

    public HeaderFooterRange headerStream() {
        if (headerStream == null) {
            headerStream = new HeaderFooterRange(text.length(), -1, this);
        }
        return headerStream;
    }

    public HeaderFooterRange textBoxStream() {
        if (textBoxStream == null) {
            textBoxStream = new HeaderFooterRange(text.length(), -1, this);
        }
        return textBoxStream;
    }

    public HeaderFooterRange textBox2Stream() {
        if (textBox2Stream == null) {
            textBox2Stream = new HeaderFooterRange(text.length(), -1, this);
        }
        return textBox2Stream;
    }

    // ---- story ranges (PLCs of the header, footer, footnote and endnote stories)

    public TextRange getHeaderRange() {
        return headerRange;
    }

    public void setHeaderRange(TextRange headerRange) {
        this.headerRange = headerRange;
    }

    public TextRange getFooterRange() {
        return footerRange;
    }

    public void setFooterRange(TextRange footerRange) {
        this.footerRange = footerRange;
    }

    public TextRange getFootnoteRange() {
        return footnoteRange;
    }

    public void setFootnoteRange(TextRange footnoteRange) {
        this.footnoteRange = footnoteRange;
    }

    public TextRange getEndnoteRange() {
        return endnoteRange;
    }

    public void setEndnoteRange(TextRange endnoteRange) {
        this.endnoteRange = endnoteRange;
    }

    // ---- fields

    public TextRange getMainFieldRanges() {
        return mainFieldRanges;
    }

    public void setMainFieldRanges(TextRange mainFieldRanges) {
        this.mainFieldRanges = mainFieldRanges;
    }

    public TextRange getSubdocumentFieldRanges() {
        return subdocumentFieldRanges;
    }

    public void setSubdocumentFieldRanges(TextRange subdocumentFieldRanges) {
        this.subdocumentFieldRanges = subdocumentFieldRanges;
    }

    /** The fields of the main text. */
    public TextRange getMainFields() {
        return getMainFieldRanges();
    }

    /** The fields of the header and footer stories. */
    public TextRange getHeaderFields() {
        return getSubdocumentFieldRanges();
    }

    public TextRange getFootnoteFields() {
        return footnoteFields;
    }

    public void setFootnoteFields(TextRange footnoteFields) {
        this.footnoteFields = footnoteFields;
    }

    public TextRange getEndnoteFields() {
        return endnoteFields;
    }

    public void setEndnoteFields(TextRange endnoteFields) {
        this.endnoteFields = endnoteFields;
    }

    public FieldDataList getMainFieldData() {
        return mainFieldData;
    }

    public void setMainFieldData(FieldDataList mainFieldData) {
        this.mainFieldData = mainFieldData;
    }

    public FieldDataList getSubdocumentFieldData() {
        return subdocumentFieldData;
    }

    public void setSubdocumentFieldData(FieldDataList subdocumentFieldData) {
        this.subdocumentFieldData = subdocumentFieldData;
    }

    // ---- footnotes and text boxes

    public FootnoteTable getFootnotes() {
        return footnotes;
    }

    public void setFootnotes(FootnoteTable footnotes) {
        this.footnotes = footnotes;
    }

    /** The main-text positions of the footnote references, or null without footnotes. */
    public ArrayList<Integer> getFootnoteReferences() {
        return footnotes == null ? null : footnotes.getReferences();
    }

    /** The footnote-story positions each footnote text starts at, or null without footnotes. */
    public ArrayList<Integer> getFootnoteTexts() {
        if (footnotes == null) {
            return null;
        }
        ArrayList<Integer> starts = new ArrayList<Integer>();
        for (CharacterRunData entry : footnotes.getEntries()) {
            starts.add(Integer.valueOf(entry.getStart()));
        }
        return starts;
    }

    public TextBoxTable getTextBoxes() {
        return textBoxes;
    }

    public void setTextBoxes(TextBoxTable textBoxes) {
        this.textBoxes = textBoxes;
    }

    public TextBoxTable getHeaderTextBoxes() {
        return headerTextBoxes;
    }

    public void setHeaderTextBoxes(TextBoxTable headerTextBoxes) {
        this.headerTextBoxes = headerTextBoxes;
    }

    // ---- tables of the document

    /** The drawing (Escher) records of the document. */
    public FileStore getFileStore() {
        return fileStore;
    }

    public void setFileStore(FileStore fileStore) {
        this.fileStore = fileStore;
    }

    public DocumentProperties getDocumentProperties() {
        return documentProperties;
    }

    public void setDocumentProperties(DocumentProperties documentProperties) {
        this.documentProperties = documentProperties;
    }

    /** The associated strings (title, author ...) of the document. */
    public AssociatedStrings getStrings() {
        return strings;
    }

    public void setStrings(AssociatedStrings strings) {
        this.strings = strings;
    }

    /** The font table. */
    public FontData getFontNames() {
        return fontNames;
    }

    public void setFontNames(FontData fontNames) {
        this.fontNames = fontNames;
    }

    /** The revision author names. */
    /** The style sheet of the document, or null before it is read or built. */
    public NumberTable getNumberTable() {
        return numberTable;
    }

    public void setNumberTable(NumberTable numberTable) {
        this.numberTable = numberTable;
    }

    public RevisionAuthorTable getAuthorTable() {
        return authorTable;
    }

    public void setAuthorTable(RevisionAuthorTable authorTable) {
        this.authorTable = authorTable;
    }

    /** The header and footer stories by section, or null when the document has none. */
    public HeaderStoryTable getHeaderFooters() {
        return headerRange == null ? null : new HeaderStoryTable(headerRange);
    }

    // ---- files

    public String getDataDirectory() {
        return dataDirectory;
    }

    /**
     * Rebuilds the paragraph and text tables from the model's text and paragraphs: the paragraphs
     * are put in text order, the order getParagraphTable() gives them in.
     */
    public void buildTables() {
        Collections.sort(paragraphs, new Comparator<PropertyStore>() {
            @Override
            public int compare(PropertyStore a, PropertyStore b) {
                return a.getStart() < b.getStart() ? -1 : (a.getStart() == b.getStart() ? 0 : 1);
            }
        });
    }

    /**
     * Builds the main story range getDocumentRange() uses: when the main text
     * length was never set, the main text runs to where the first other story starts, else to the
     * end of the text.
     */
    public void buildRanges() {
        if (mainTextLength == 0) {
            int end = text.length();
            int[] storyStarts = {headerOffset, footnoteOffset, textBoxOffset, headerTextBoxOffset};
            for (int start : storyStarts) {
                if (start > 0 && start < end) {
                    end = start;
                }
            }
            mainTextLength = end;
        }
    }

    /**
     * The file-level facts of the model: the creation date of the settings (packed date-and-time
     * value), the comments (summary property 6) and the last author (summary property 8) of the
     * property set, null where not set; the model holds no preview image.
     */
    public FileHeader getFileHeader() {
        return new FileHeader(settings.getCreated(), summaryProperty(6), summaryProperty(8), null);
    }

    /** The summary property with the id, or null when the property set does not hold it. */
    private String summaryProperty(int id) {
        if (propertySet == null || propertySet.values == null || id >= propertySet.values.length) {
            return null;
        }
        return propertySet.values[id];
    }

    /** The list definitions of the model by numbering id, or null when it has no lists. */
    public TreeMap<Integer, Numbering> getLists() {
        return getNumberings();
    }

    /**
     * The field and embedded object data of the main text and of the header and footer stories,
     * each at its position in the whole text.
     */
    public FieldDataList getFields() {
        FieldDataList fields = new FieldDataList();
        if (mainFieldData != null) {
            for (CharacterRunData entry : mainFieldData.getEntries()) {
                fields.add(entry.getData(), entry.getStart());
            }
        }
        if (subdocumentFieldData != null) {
            for (CharacterRunData entry : subdocumentFieldData.getEntries()) {
                fields.add(entry.getData(), getSubdocumentOffset() + entry.getStart());
            }
        }
        return fields;
    }

    /** The field character marks of the model's stories. */
    public MarkTable getMarkTable() {
        return new MarkTable(this);
    }

    /** The paragraphs as a paragraph table. */
    public ParagraphTable getParagraphTable() {
        return new ParagraphTable(this);
    }

    /** The text as a table of text pieces. */
    public TextPieceTable getTextTable() {
        return new TextPieceTable(this);
    }

    /** The pictures and drawn shapes of the model's stories. */
    public DocumentPictures getPictures() {
        return new DocumentPictures(this);
    }

    /** The data file new pictures are appended to. */
    public String getPictureDataPath() {
        return dataDirectory + "/NewData";
    }

    /**
     * Adds the Word streams of the model to the container buffer: "WordDocument" with the text of
     * all stories (UTF-16LE) and "1Table" with the character positions of the paragraph ends and
     * the section breaks, then where each story ends (main text, footnotes, headers, the two text
     * box stories), the ranges of the header/footer and footnote stories, and for each paragraph
     * its style, its property bytes (with the table properties of table paragraphs) and its runs
     * with their character property bytes. Returns the buffer.
     */
    public BufferStream attachBuffer(BufferStream buffer) {
        buffer.putStream("WordDocument", text.toString().getBytes(UTF_16LE));
        ByteArrayOutputStream table = new ByteArrayOutputStream();
        writeInts(table, paragraphEnds());
        writeInts(table, sectionBreaks);
        writeInt(table, mainTextLength);
        writeInt(table, footnoteOffset);
        writeInt(table, headerOffset);
        writeInt(table, textBoxOffset);
        writeInt(table, headerTextBoxOffset);
        writeRanges(table, headerRange);
        writeRanges(table, footnoteRange);
        writeInt(table, paragraphs.size());
        for (PropertyStore paragraph : paragraphs) {
            writeInt(table, paragraph.getStart());
            writeInt(table, paragraph.getEndPosition());
            writeInt(table, paragraph.getStyleIndex());
            writeBytes(table, paragraph.getSprmStore() != null ? paragraph.getSprmStore().toByteArray() : new byte[0]);
            writeBytes(table, paragraph.getTableProperties() != null
                    ? IoUtils.computeTableDigest(paragraph.getTableProperties(), this) : new byte[0]);
            writeInt(table, paragraph.getRunCount());
            for (int i = 0; i < paragraph.getRunCount(); i++) {
                org.apache.poi.hwpf.usermodel.CharacterRun run = paragraph.getRun(i);
                writeInt(table, run.getStartOffset());
                writeInt(table, run.getEndOffset());
                writeBytes(table, run.getProperties() != null ? IoUtils.computeCharDigest(run.getProperties()) : new byte[0]);
            }
        }
        buffer.putStream("1Table", table.toByteArray());
        return buffer;
    }

    /** Writes the entry count of the range, then the start and end of each entry; 0 for no range. */
    private static void writeRanges(ByteArrayOutputStream out, TextRange range) {
        List<CharacterRunData> entries = range != null ? range.getEntries() : new ArrayList<CharacterRunData>();
        writeInt(out, entries.size());
        for (CharacterRunData entry : entries) {
            writeInt(out, entry.getStart());
            writeInt(out, entry.getEnd());
        }
    }

    /** Writes the length of the bytes, then the bytes. */
    private static void writeBytes(ByteArrayOutputStream out, byte[] bytes) {
        writeInt(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private List<Integer> paragraphEnds() {
        ArrayList<Integer> ends = new ArrayList<Integer>();
        for (PropertyStore p : paragraphs) {
            ends.add(Integer.valueOf(p.getEndPosition()));
        }
        return ends;
    }

    /** Writes a count followed by the values, each as a 4-byte little-endian int. */
    private static void writeInts(ByteArrayOutputStream out, List<Integer> values) {
        writeInt(out, values.size());
        for (Integer value : values) {
            writeInt(out, value.intValue());
        }
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
        out.write((value >> 16) & 0xFF);
        out.write((value >> 24) & 0xFF);
    }
}
