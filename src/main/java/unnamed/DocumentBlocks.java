/*
 * Keeps the top-level blocks (paragraphs and tables) of a word-processing document in order and
 * keeps each block's previous-block link and document pointer in step with that list. A
 * TextPosition is resolved either straight into the top-level list or, when nested, by walking
 * table cells through tableCellAt, so blockAt, insertAt, replaceAt and removeAt share one path.
 * Every insert, replace, remove and append is reported to the registered TableListener objects,
 * and appends also post progress and refresh messages for each QuickwordHolder. The class also
 * holds numbering and abstract-numbering maps keyed by id, header and footer bytes, and the
 * package's content types, relationships and thumbnail, some of them created on first use. Changes
 * to the block list run synchronized on this object.
 */
package unnamed;

import android.os.Message;

import com.qo.android.quickword.Quickword;
import com.qo.android.utils.ForceCloseException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.poi.commonxml.model.SummaryInformation;
import org.apache.poi.xwpf.model.AbstractNumbering;
import org.apache.poi.xwpf.model.Numbering;
import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XSectionProperties;
import org.xmlpull.v1.XmlPullParserException;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableCell;
import org.apache.poi.xwpf.usermodel.XTableRow;

/**
 * Serves both as the block container, through AbstractDocument over XPOIBlock, and as the
 * DocumentContext that blocks and table cells receive through setDocument.
 */
public final class DocumentBlocks extends AbstractDocument<XPOIBlock> implements DocumentContext {
    
    /**
     * Set by the two constructors that take arguments, so getInstance returns the last such
     * document built; the no-argument constructor leaves it unchanged, and it stays null until one
     * of those constructors runs.
     */
    private static DocumentBlocks instance;
    /**
     * Top-level blocks in document order; after every change made in this class, the block at
     * index i links to the block at i-1 as its previous block.
     */
    private ArrayList<XPOIBlock> blocks = new ArrayList<XPOIBlock>();// XPOIBlock as element
    /**
     * Counter behind changeNestingLevel, isNested and getNestingLevel.
     */
    private byte lockCount = 0;
    private TreeMap<Integer, Numbering> numberings = new TreeMap<Integer, Numbering>();
    private SectionTable listRegistry = new SectionTable();
    private TreeMap<Integer, AbstractNumbering> abstractNumberings = new TreeMap<Integer, AbstractNumbering>();
    private TreeMap<Integer, AbstractNumbering> abstractNumberingCache = new TreeMap<Integer, AbstractNumbering>();
    private FileStore fileStore;
    private ListCounters styles = new ListCounters();
    private StyleRegistry runProperties = new StyleRegistry();
    private DocumentTheme styleSheet;
    private FontTable settings;
    private FootnoteList tableProperties = new FootnoteList();
    private EndnoteList drawingProperties = new EndnoteList();
    private TextBoxGroups fieldProperties = new TextBoxGroups();
    private StringList headerFooterState = new StringList();
    private FieldTracker relations = new FieldTracker();
    private XSectionProperties sectionProperties;
    private ArrayList<QuickwordHolder> listeners = new ArrayList<QuickwordHolder>();
    /**
     * Table listeners are added in place and told of changes in registration order; there is no
     * way to remove them here.
     */
    private ArrayList<TableListener> blockListeners = new ArrayList<TableListener>();
    private ResourceHolder owner;
    private String docName;
    private Integer listTemplateId;
    private HashSet<String> bookmarkNames = new HashSet<String>();
    private byte[] headerBytes;
    private byte[] footerBytes;
    private boolean readOnly = false;
    private boolean trackChanges;
    private boolean ignoreEmpty;
    private DocumentPart outputFile;
    /**
     * Only stored by setCurrentIndex and returned by getCurrentIndex; nothing in this class reads
     * it otherwise.
     */
    private int currentIndex = 0;
    private SummaryInformation summaryInformation;
    private ContentTypes contentTypes;
    private DocumentThumbnail thumbnail;
    private boolean hasPictures;
    private FieldDataList fields;
    private ArrayList<CharacterRunData> marks;

    public DocumentBlocks(){}
    
    /**
     * Builds the Config from the document name without reading any input; blocks are added later
     * through addBlock.
     */
    public DocumentBlocks(ResourceHolder owner, String docName){
        this.config = new Config(docName);
        instance = this;
        this.owner = owner;
        this.docName = docName;
    }



    public DocumentBlocks(InputStream input, ResourceHolder owner,
            String docName) {
        // The superclass is handed the stream and a fresh Config for the document name before the
        // owner and name are stored.
        super(input, new Config(docName));
        instance = this;
        this.owner = owner;
        this.docName = docName;
    }

    /**
     * Valid indexes run from 0 to size inclusive, and size appends at the end. The new block is
     * linked to its predecessor (null at the front) and its successor is relinked to it. Example:
     * with [A,B], inserting X at 1 gives [A,X,B], where X links to A and B links to X. Returns the
     * block's id.
     */
    private int insertBlock(int idxInBlock, XPOIBlock block) {
        synchronized (this) {
            if (idxInBlock < 0 || idxInBlock > blocks.size()) {
                throw new IllegalArgumentException("idxInBlock is out of bounds. idxInBlock: " + idxInBlock + ", blockIds.size: " + blocks.size());
            }

            blocks.add(idxInBlock, block);
            if (idxInBlock > 0) {
                XPOIBlock prev = idxInBlock > 0 ? getBlock(idxInBlock - 1) : null;
                block.setPreviousBlock(prev);
            } else {
                block.setPreviousBlock((XPOIBlock) null);
            }

            block.setDocument(this);
            // Without this step the successor would still link to the block before the new one,
            // skipping it.
            if (idxInBlock < blocks.size() - 1) {
                XPOIBlock next = getBlock(idxInBlock + 1);
                next.setPreviousBlock(block);
            }

            return block.getId();
        }
    }

    
    public static DocumentBlocks getInstance() {
        return instance;
    }

    /**
     * Listeners are copy-on-write. Add and remove swap in a new list, so a loop already running
     * over the old list in addBlock is unaffected and cannot hit a
     * ConcurrentModificationException.
     */
    private ArrayList<QuickwordHolder> copyListeners() {
        ArrayList<QuickwordHolder> copy = new ArrayList<QuickwordHolder>();
        for (QuickwordHolder q : listeners) {
            copy.add(q);
        }
        return copy;
    }

    // Walks down the nested table levels of the position to the innermost cell.
    public XTableCell tableCellAt(TextPosition pos) {
        // The level-0 item must be a table in this document, or the cast throws. The loop covers
        // levels 1 to count-2 only, because the last level names the block inside the innermost
        // cell, not a table. Example: with three levels, level 0 picks the outer table and cell,
        // i=1 picks the inner table and cell, and level 2 is left for the caller's getLastItemIdx.
        XTable currTable = (XTable) getBlock(pos.getItemIdx(0));
        XTableCell cell = currTable.getCell(pos.getRowIdx(0), pos.getCellIdx(0));

        for (int i = 1; i < pos.getLevelCount() - 1; i++) {
            currTable = (XTable) cell.getBlock(pos.getItemIdx(i));
            cell = currTable.getCell(pos.getRowIdx(i), pos.getCellIdx(i));
        }

        return cell;
    }

    private void insertAt(TextPosition pos, XPOIBlock block) {
        synchronized (this) {
            // For a nested position the cell is given this document before its own insert, so the
            // block lands inside the innermost cell and not in the top-level list.
            if (pos.isNested()) {
                XTableCell cell = tableCellAt(pos);
                cell.setDocument((DocumentContext) this);
                cell.insertBlock(pos.getLastItemIdx(), block);
            } else {
                insertBlock(pos.getItemIdx(0), block);
            }

            // A null old block tells listeners this is an insertion; replaceAt passes both blocks,
            // and removeAt passes null as the new block.
            for (TableListener tl : blockListeners) {
                tl.onBlock(null, pos, block);
            }
        }
    }

    /**
     * Unlike insertBlock, the index must name an existing block (below size). The new block takes
     * over both neighbour links of the one it replaces.
     */
    private int replaceBlock(int idxInBlock, XPOIBlock block) {
        synchronized (this) {
            if (idxInBlock < 0 || idxInBlock >= blocks.size()) {
                throw new IllegalArgumentException("idxInBlock is out of bounds. idxInBlock: " + idxInBlock + ", blockIds.size: " + blocks.size());
            }
            blocks.set(idxInBlock, block);
            if(idxInBlock > 0) {
                XPOIBlock prev = getBlock(idxInBlock - 1);
                block.setPreviousBlock(prev);
            } else {
                block.setPreviousBlock((XPOIBlock) null);
            }
            
            block.setDocument(this);
            if(idxInBlock < blocks.size()-1) {
                XPOIBlock next = getBlock(idxInBlock + 1);
                next.setPreviousBlock(block);
            }
            
            return block.getId();
        }
    }

    private void replaceAt(TextPosition pos, XPOIBlock block) {
        synchronized (this) {
            // The old block is fetched before the swap so listeners can be given both the old and
            // the new block.
            XPOIBlock oldBlock = blockAt(pos);
            if (pos.isNested()) {
                XTableCell cell = tableCellAt(pos);
                cell.setDocument((DocumentContext) this);
                cell.replaceBlock(pos.getLastItemIdx(), block);
            } else {
                replaceBlock(pos.getItemIdx(0), block);
            }

            for (TableListener tl : blockListeners) {
                tl.onBlock(oldBlock, pos, block);
            }
        }
    }

    /**
     * At top level, the block that moves into the freed index is relinked to the block before it,
     * or to null when it becomes first. Example: removing index 1 from [A,B,C] leaves [A,C] with C
     * linked to A. Removing the last block needs no relink. The removed block keeps its own links.
     */
    private void removeAt(TextPosition pos) {
        synchronized (this) {
            XPOIBlock oldBlock = blockAt(pos);
            
            if (pos.isNested()) {
                XTableCell cell = tableCellAt(pos);
                cell.removeBlock(pos.getLastItemIdx());
            } else {
                int idx = pos.getItemIdx(0);
                blocks.remove(idx);
                if (idx < blocks.size()) {
                    XPOIBlock next = getBlock(idx);
                    if (idx > 0) {
                        XPOIBlock prev = getBlock(idx - 1);
                        next.setPreviousBlock(prev);
                    } else {
                        next.setPreviousBlock((XPOIBlock) null);
                    }
                }
            }

            for (TableListener tl : blockListeners) {
                tl.onBlock(oldBlock, pos, null);
            }
        }
    }

    @Override
    public Iterator iterator() {
        return null;
    }

    @Override
    public final byte getNestingLevel(){
        return this.lockCount;
    }

    @Override
    public final int getBlockCount(){
        return this.blocks.size();
    }
    
    @Override
    public final Config getContext() {
        return this.config;
    }

    public final FileStore getFileStore() {
        return this.fileStore;
    }

    @Override
    public final ListCounters getListCounters() {
        return this.styles;
    }

    public final EndnoteList getDrawingProperties() {
        return this.drawingProperties;
    }

    public final FootnoteList getTableProperties() {
        return this.tableProperties;
    }

    public final StringList getHeaderFooterState() {
        return this.headerFooterState;
    }

    public final SectionTable getListRegistry() {
        return this.listRegistry;
    }

    @Override
    public final StyleRegistry getStyleRegistry() {
        return this.runProperties;
    }

    public final DocumentTheme getStyleSheet() {
        return this.styleSheet;
    }

    public FontTable getSettings() {
        return this.settings;
    }

    public final TextBoxGroups getFieldProperties() {
        return this.fieldProperties;
    }

    @Override
    public final FieldTracker getFieldTracker() {
        return this.relations;
    }

    /**
     * Each call builds a new cursor bound to this document at the given position; cursors are not
     * cached.
     */
    public TableCursor createCursor(TextPosition insertCursorPos) {
        TableCursor tcursor = new TableCursor(this, insertCursorPos);
        return tcursor;
    }

    public ResourceHolder getOwner() {
        return this.owner;
    }

    public final Integer getListTemplateId(){
        return this.listTemplateId;
    }

    public final HashSet<String> getBookmarkNames(){
        return this.bookmarkNames;
    }

    public TreeMap<Integer, Numbering> getNumberings() {
        return this.numberings;
    }

    @Override
    public final AbstractNumbering getAbstractNumbering(Integer key){
        return this.abstractNumberings.get(key);
    }

    @Override
    public final Numbering getNumbering(Integer key){
        return this.numberings.get(key);
    }

    @Override
    public final XPOIBlock getBlock(int index){
        return this.blocks.get(index);
    }

    /**
     * Top-level positions read the list directly; nested ones resolve the innermost cell and take
     * its block at the last item index.
     */
    public XPOIBlock blockAt(TextPosition pos){
        if(!pos.isNested()) {
            return getBlock(pos.getItemIdx(0));
        } else {
            XTableCell tcell = tableCellAt(pos);
            return tcell.getBlock(pos.getLastItemIdx());
        }
    }

    /**
     * Same lookup as blockAt, cast to a paragraph, so a table at the position throws
     * ClassCastException.
     */
    public XParagraph paragraphAt(TextPosition pos){
        if(!pos.isNested()) {
            return (XParagraph) getBlock(pos.getItemIdx(0));
        } else {
            XTableCell tcell = tableCellAt(pos);
            return (XParagraph) tcell.getBlock(pos.getLastItemIdx());
        }
    }

    public XSectionProperties getSectionProperties(){
        return this.sectionProperties;
    }

    public void setCurrentIndex(int idx) {
        currentIndex = idx;
    }

    @Deprecated
    public final void setOutputFile(DocumentPart outputFile) {
        this.outputFile = outputFile;
    }

    public final void setFileStore(FileStore fileStore) {
        this.fileStore = fileStore;
    }

    public final void setHeaderFooterState(StringList headerFooterState) {
        this.headerFooterState = headerFooterState;
    }

    public final void setStyleSheet(DocumentTheme st) {
        this.styleSheet = st;
    }

    public void setSettings(FontTable st) {
        this.settings = st;
    }

    public void addBlockListener(TableListener tl){
        this.blockListeners.add(tl);
    }

    public void addListener(QuickwordHolder pp) {
        ArrayList<QuickwordHolder> copy = copyListeners();
        copy.add(pp);
        listeners = copy;
    }

    public final void setListTemplateId(Integer id){
        this.listTemplateId = id;
    }

    @Override
    public final void putAbstractNumbering(Integer key, AbstractNumbering na){
        this.abstractNumberings.put(key, na);
    }

    @Override
    public final void putNumbering(Integer key, Numbering numbering) {
        // A null numbering removes the key, so the map never holds null values; nextNumberingId
        // and setLists depend on this.
        if(numbering == null){
            this.numberings.remove(key);
        } else {
            this.numberings.put(key, numbering);
        }
    }

    public void setAbstractNumberingCache(TreeMap<Integer, AbstractNumbering> abc) {
        this.abstractNumberingCache = abc;
    }

    @Override
    public void addBlock(XPOIBlock block){
        synchronized (this) {
            // Taken before the add, so it equals the index the new block gets; listeners are given
            // a position built from it.
            int idxInBlock = this.blocks.size();
            
            this.blocks.add(block);

            // The previous-block link is set only when a predecessor exists. Every appended block,
            // the first included, gets this document.
            if(idxInBlock > 0) {
                XPOIBlock currentBlock = getBlock(idxInBlock);
                XPOIBlock previousBlock = getBlock(idxInBlock - 1);
                currentBlock.setPreviousBlock(previousBlock);
            }
            block.setDocument(this);
            
            for (QuickwordHolder pp : listeners) {
                int pageCount = pp.quickword.getPageCount();
                int i = 0;
                // pat stays 0, so for a page count of 12 the progress value is 0 * 100 / 12 = 0. A
                // progress message is only sent when the page count is known, the file type is not 2, the
                // keyboard is off, and the count is not zero.
                int pat = 0;
                if (pageCount > 0 && pp.quickword.getFileType() != 2) {
                    i += pageCount;
                    if (!pp.quickword.keyboardEnabled && i != 0) {
                        int j = 0;
                        if (i >= 0) {
                            j = (pat * 100) / i;
                        } else {
                            j = 101;
                        }
                        Message message3 = Message.obtain();
                        message3.what = 4;
                        message3.arg1 = j;
                        Quickword.getWorkHandler(pp.quickword).sendMessage(message3);
                    }

                }

                // With the keyboard off, a failed load throws ForceCloseException out of addBlock
                // after the block has already been added and linked, so the table listeners below
                // are not told of it.
                if (!pp.quickword.keyboardEnabled) {
                    if (Quickword.isLoadFailed(pp.quickword)) {
                        throw new ForceCloseException();
                    }
                    // The refresh message (what 2) goes to the message handler, and only when a UI
                    // handler exists.
                    if (Quickword.getUiHandler(pp.quickword) != null) {
                        Message message = new Message();
                        message.arg1 = 0;
                        message.arg2 = 0;
                        message.what = 2;
                        Quickword.getMessageHandler(pp.quickword).sendMessage(message);
                    }
                }
            }

            // Appends are reported to table listeners as insertions (null old block) at a
            // top-level position made from the new index.
            for (TableListener tl : blockListeners) {
                tl.onBlock(null, new TextPosition(idxInBlock, 0), this.getBlock(idxInBlock));
            }
        }
    }

    public void removeBlockAt(TextPosition pos){
        removeAt(pos);
    }

    public void insertParagraph(TextPosition pos, XParagraph ip){
        insertAt(pos, ip);
    }

    public void insertTable(TextPosition pos, XTable it){
        insertAt(pos, it);
    }

    /**
     * clearGridColWidths runs on the old table before any listener sees the change. The same order is used for
     * rows and whole tables.
     */
    public void notifyCellChanged(TextPosition pos, XTable oldTable, XTableCell firstCell){
        oldTable.clearGridColWidths();

        for(TableListener tl : blockListeners) {
            tl.onCell(pos, oldTable, firstCell);
        }
    }

    public void notifyRowChanged(TextPosition pos, XTable oldTable, XTableRow row){
        oldTable.clearGridColWidths();

        for(TableListener tl : blockListeners) {
            tl.onRow(pos, oldTable, row);
        }
    }

    public void setSectionProperties(XSectionProperties sectionProperties){
        this.sectionProperties = sectionProperties;
    }

    /**
     * The counter is a byte. More than 127 unmatched increments wrap it negative, and isNested
     * then returns false. Each true must be matched by a false.
     */
    @Override
    public void changeNestingLevel(boolean b){
        if(b) {
            lockCount++;
        }else {
            lockCount--;
        }
    }

    @Override
    public final void setSummaryInformation(SummaryInformation summaryInformation) {
        this.summaryInformation = summaryInformation;
    }

    /** The document's core properties (title, subject, creator ...), or null when none were read. */
    public final SummaryInformation getSummaryInformation() {
        return summaryInformation;
    }

    public void setHeaderBytes(byte[] headerBytes){
        this.headerBytes = headerBytes;
    }

    @Override
    public final boolean isNested(){
        // True only while the counter is positive.
        return this.lockCount > 0;
    }

    public byte[] getHeaderBytes(){
        return this.headerBytes;
    }

    public String getDocName(){
        return this.docName;
    }

    /**
     * The content types of the package ("[Content_Types].xml" in the tmpooxml folder), read on
     * first use. Callers that change them save them back.
     */
    public final ContentTypes getContentTypes() throws IOException {
        // The field stays null when reading fails, so the next call tries again. A parser error is
        // rethrown as an IOException that keeps the original cause.
        if (contentTypes == null) {
            try {
                contentTypes = new ContentTypes(new File(config.packageRoot + "/tmpooxml/[Content_Types].xml"));
            } catch (XmlPullParserException e) {
                throw new IOException("Content types not readable", e);
            }
        }
        return contentTypes;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Deprecated
    public  final DocumentPart getOutputFile() {
        // Without an explicit output file, the inherited document part is returned.
        return outputFile == null ? getDocumentPart() : outputFile;
    }

    public RelationshipManager createTempStore(){
        // Replaces any existing relationship manager, so relationships gathered in the old one are
        // no longer reachable from this document.
        this.relationshipManager = new RelationshipManager();
        return relationshipManager;
    }

    public TreeMap getAbstractNumberings() {
        return this.abstractNumberings;
    }

    public void removeListener(QuickwordHolder pp) {
        ArrayList<QuickwordHolder> copy = copyListeners();
        copy.remove(pp);
        listeners = copy;
    }

    public void removeBlock(TextPosition pos){
        removeAt(pos);
    }

    public void replaceParagraph(TextPosition pos, XParagraph ip){
        replaceAt(pos, ip);
    }

    public void replaceTable(TextPosition pos, XTable it){
        replaceAt(pos, it);
    }

    @Override
    public void setReadOnly(boolean b){
        this.readOnly = b;
    }

    public void setFooterBytes(byte[] footerBytes){
        this.footerBytes = footerBytes;
    }

    public boolean isReadOnly() {
        return this.readOnly;
    }

    public byte[] getFooterBytes(){
        return this.footerBytes;
    }

    /**
     * TreeMap keys are in ascending order, so the last array element is the largest id. Example:
     * keys {1,3,7} give 8; gaps are not reused. An empty map gives 1.
     */
    public int nextNumberingId() {
        if(this.numberings.size() == 0) {
            return 1;
        }
        
        Object[] keys = this.numberings.keySet().toArray();
        return (Integer) keys[keys.length-1] + 1;
    }

    public TreeMap getAbstractNumberingCache() {
        return this.abstractNumberingCache;
    }

    public void initDocumentXml() {
        // initDocumentXml and initNumberingXml write the same documentPart field, so the later
        // call decides which file it points at.
        this.documentPart = new DocumentPart(config.packageRoot + "/tmpooxml/word/document.xml");
    }

    public void notifyTableChanged(TextPosition pos, XTable oldTable) {
        oldTable.clearGridColWidths();

        for(TableListener tl : blockListeners) {
            tl.onTable(pos, oldTable);
        }
    }

    public void setTrackChanges(boolean trackChanges) {
        this.trackChanges = trackChanges;
    }

    public boolean isTrackChanges() {
        return trackChanges;
    }

    public int nextAbstractNumberingId() {
        // Abstract numbering ids start at 0 when there are none, unlike nextNumberingId, which
        // starts at 1. Example: keys {0,2} give 3.
        if(this.abstractNumberings.size() == 0) {
            return 0;
        }
        
        Object[] keys = this.abstractNumberings.keySet().toArray();
        return (Integer) keys[keys.length-1] + 1;
    }

    public void initNumberingXml() {
        this.documentPart = new DocumentPart(config.packageRoot + "/tmpooxml/word/numbering.xml");
    }

    public void setIgnoreEmpty(boolean b) {
        ignoreEmpty = b;
    }

    public boolean isIgnoreEmpty() {
        return ignoreEmpty;
    }

    /** Starts an empty style sheet, replacing the current one. */
    public void createStyles() {
        this.runProperties = new StyleRegistry();
    }

    /** The relationships of the package itself (_rels/.rels); an empty set is started when none was read. */
    public RelationshipManager getRelationships() {
        if (relationshipManager == null) {
            createTempStore();
        }
        return relationshipManager;
    }

    /** Replaces the content types of the package, for example with those of a package being written. */
    public final void setContentTypes(ContentTypes contentTypes) {
        this.contentTypes = contentTypes;
    }

    /** The document's preview image part, or null when the document has none. */
    public DocumentThumbnail getThumbnail() {
        return thumbnail;
    }

    /**
     * Gives the document a thumbnail part (docProps/thumbnail.wmf) and names it in the package
     * relationships; its image is set later with setThumbnailImage.
     */
    public DocumentThumbnail createThumbnail() {
        thumbnail = new DocumentThumbnail("docProps/thumbnail.wmf");
        // The relationship is added through getRelationships, so a package without relationships
        // gets an empty set first. Each call adds a new relationship entry.
        getRelationships().addRelationship(DocumentThumbnail.RELATIONSHIP_TYPE, thumbnail.getPartName(), false);
        return thumbnail;
    }

    /** The part name of the thumbnail, or null when the document has none. */
    public String getThumbnailPart() {
        return thumbnail == null ? null : thumbnail.getPartName();
    }

    /** Sets the image of the thumbnail part, creating the part first when there is none. */
    public void setThumbnailImage(byte[] image) {
        if (thumbnail == null) {
            createThumbnail();
        }
        thumbnail.setImage(image);
    }

    /**
     * Puts a copy of each list definition under its numbering id, where the numbering writer
     * reads them, so later edits do not change the source; null puts none.
     */
    public void setLists(TreeMap<Integer, Numbering> lists) {
        if (lists == null) {
            return;
        }
        for (Map.Entry<Integer, Numbering> entry : lists.entrySet()) {
            // Each value's copy() is called, so a null value in the given map throws
            // NullPointerException.
            putNumbering(entry.getKey(), entry.getValue().copy());
        }
    }

    /** Sets the field and embedded object data read with the document, by text position. */
    public void setFields(FieldDataList fields) {
        this.fields = fields;
    }

    /** The field and embedded object data read with the document, or null before it is set. */
    public FieldDataList getFields() {
        return fields;
    }

    /** Sets the field character marks read with the document, by text position. */
    public void setMarks(ArrayList<CharacterRunData> marks) {
        this.marks = marks;
    }

    /** The field character marks read with the document, or null before they are set. */
    public ArrayList<CharacterRunData> getMarks() {
        return marks;
    }

    /** Records that pictures were read into the document. */
    public void setHasPictures(boolean hasPictures) {
        this.hasPictures = hasPictures;
    }
}
