package unnamed;

import java.util.ArrayList;

import org.apache.poi.hwpf.sprm.SprmBuffer;
import org.apache.poi.hwpf.usermodel.CharacterProperties;
import org.apache.poi.hwpf.usermodel.CharacterRun;
import org.apache.poi.hwpf.usermodel.TableProperties;

/**
 * One paragraph of a Word binary (.doc) story: its paragraph properties and style, its character
 * runs (whose text lives in the document model), the paragraph mark that closes it, and the
 * paragraph property node (grpprl and table properties) the writer adds for it. A paragraph read
 * from a file may hold nested paragraphs (children).
 */
public class PropertyStore {
    /** The end mark of an ordinary paragraph. */
    static final String PARAGRAPH_MARK = "\r";
    /** The end mark of the last paragraph of a section. */
    static final String SECTION_MARK = "\f";
    /** The end mark of a table cell, and the text of a table row end. */
    static final String CELL_MARK = "\u0007";

    protected final DocumentModel model;
    private final CharacterPropertiesData paragraphProperties;
    private final int styleIndex;
    private final int start;
    private int end = -1;
    private final ArrayList<CharacterRun> runs = new ArrayList<CharacterRun>();
    private final ArrayList<PropertyStore> children = new ArrayList<PropertyStore>();
    private SprmBuffer sprmStore;
    private TableProperties tableProperties;
    private int hugePropertyOffset;

    public PropertyStore(DocumentModel model, CharacterPropertiesData paragraphProperties, int styleIndex, int start) {
        this.model = model;
        this.paragraphProperties = paragraphProperties;
        this.styleIndex = styleIndex;
        this.start = start;
    }

    /** Appends text with the character properties as a new run of this paragraph. */
    public CharacterRun appendText(String text, CharacterProperties properties) {
        CharacterRun run = new CharacterRun(runs, model.appendText(text), text, properties, null);
        runs.add(run);
        return run;
    }

    /** Appends a special-character run (picture, field, object anchor). */
    public CharacterRun appendRun(String text, CharacterProperties properties) {
        return appendText(text, properties);
    }

    /** Closes the paragraph with a paragraph mark carrying the given character properties. */
    public void setParagraphCharacterProperties(CharacterProperties markProperties) {
        close(PARAGRAPH_MARK, markProperties);
    }

    /** Closes the paragraph with a paragraph mark in the properties of its last run. */
    public void closeParagraph() {
        close(PARAGRAPH_MARK, lastRunProperties());
    }

    /** Closes the paragraph with a section mark, ending the current section. */
    public void flushRuns() {
        close(SECTION_MARK, lastRunProperties());
    }

    /** Ends the last paragraph of a table cell with the cell mark; null properties take the last run's. */
    public void appendCellEnd(CharacterProperties markProperties) {
        close(CELL_MARK, markProperties != null ? markProperties : lastRunProperties());
    }

    /**
     * Ends the last paragraph of a cell of a nested table: a nested cell ends with a paragraph
     * mark; null properties take the last run's.
     */
    public void appendNestedCellEnd(CharacterProperties markProperties) {
        close(PARAGRAPH_MARK, markProperties != null ? markProperties : lastRunProperties());
    }

    /** Closes the paragraph with a paragraph mark unless it is closed already. */
    public void finishParagraph() {
        closeParagraph();
    }

    /**
     * Ends a table row: the row end is a paragraph of its own made of the cell mark, which takes
     * over the property node (row properties and table properties) last added to this paragraph.
     */
    public void appendRowEnd(CharacterProperties markProperties) {
        appendRowMark(CELL_MARK, markProperties);
    }

    /** Ends a row of a nested table: like {@link #appendRowEnd}, with a paragraph mark. */
    public void appendNestedRowEnd(CharacterProperties markProperties) {
        appendRowMark(PARAGRAPH_MARK, markProperties);
    }

    private void appendRowMark(String mark, CharacterProperties markProperties) {
        PropertyStore rowEnd = new PropertyStore(model, paragraphProperties, styleIndex, model.getTextLength());
        rowEnd.sprmStore = sprmStore;
        rowEnd.hugePropertyOffset = hugePropertyOffset;
        rowEnd.tableProperties = tableProperties;
        sprmStore = null;
        hugePropertyOffset = 0;
        tableProperties = null;
        rowEnd.close(mark, markProperties != null ? markProperties : new CharacterProperties());
    }

    private CharacterProperties lastRunProperties() {
        return runs.isEmpty() ? new CharacterProperties() : runs.get(runs.size() - 1).getProperties();
    }

    private void close(String mark, CharacterProperties properties) {
        if (end < 0) {
            appendText(mark, properties);
            end = model.getTextLength();
            model.addParagraph(this);
        }
    }

    /** The character position just past the paragraph mark, or the current end while open. */
    public int getEndPosition() {
        return end < 0 ? model.getTextLength() : end;
    }

    public int getEnd() {
        return getEndPosition();
    }

    public int getStart() {
        return start;
    }

    /** Sets the character position the paragraph ends at (used when reading). */
    public void setEnd(int end) {
        this.end = end;
    }

    /** The paragraph's text, paragraph mark included. */
    public String getText() {
        return model.getText(start, getEndPosition());
    }

    public CharacterPropertiesData getParagraphProperties() {
        return paragraphProperties;
    }

    public int getStyleIndex() {
        return styleIndex;
    }

    /** The list (format override) the paragraph belongs to, or null. */
    public Integer getListId() {
        return paragraphProperties == null ? null : paragraphProperties.getListFormatOverride();
    }

    /** The list level of the paragraph. */
    public int getListLevel() {
        Byte level = paragraphProperties == null ? null : paragraphProperties.getListLevel();
        return level == null ? 0 : level.intValue();
    }

    public int getRunCount() {
        return runs.size();
    }

    public CharacterRun getRun(int index) {
        return runs.get(index);
    }

    /** Adds a run read from a file. */
    public void addRun(CharacterRun run) {
        runs.add(run);
    }

    public int getChildCount() {
        return children.size();
    }

    public PropertyStore getChild(int index) {
        return children.get(index);
    }

    public void addChild(PropertyStore child) {
        children.add(child);
    }

    /**
     * Adds the paragraph property node: the properties and the offset of their bytes in the data
     * stream when they are too large for the table stream (0 otherwise).
     */
    public PropertyStore addProperty(CharacterPropertiesData properties, int hugeOffset) {
        this.hugePropertyOffset = hugeOffset;
        this.sprmStore = new SprmBuffer(IoUtils.computeDigest(properties), (byte) 0);
        return this;
    }

    /** The grpprl of the paragraph property node, or null before one is added. */
    public SprmBuffer getSprmStore() {
        return sprmStore;
    }

    public int getHugePropertyOffset() {
        return hugePropertyOffset;
    }

    public TableProperties getTableProperties() {
        return tableProperties;
    }

    public void setTableProperties(TableProperties tableProperties) {
        this.tableProperties = tableProperties;
    }
}
