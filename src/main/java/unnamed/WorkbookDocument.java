/*
 * Reads and writes a spreadsheet package unpacked under baseDir, with an ordered list of sheet ids
 * whose monitor also guards the active sheet index and sheet naming. Loading runs through
 * setProgressListener, which parses the workbook part and the active sheet, then bindDrawings,
 * which reads each sheet's drawing part and hands pictures, charts and shapes to sheets fetched
 * through getSheet. loadStylesAndTheme, loadSharedStrings and parseWorkbookPart are separate
 * public steps that also advance the progress listener. Sheets are parsed on demand by loadSheet
 * and reused from the config's object store once initialized. Saving through write first registers
 * new charts, then writes the workbook part, content types, sheets with drawings and charts,
 * styles, tables and comments, and zips the package root into the caller's stream. writeSheets
 * reads the drawing stubs map, which bindDrawings or write's chart step must have created for any
 * sheet with a drawing part.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.poi.commonxml.container.XPOIRelationship;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.ssf.IFont;
import org.apache.poi.util.exceptions.InvalidFormatException;
import org.apache.poi.util.exceptions.StorageException;
import org.apache.poi.xssf.model.XPOISheetID;
import org.apache.poi.xssf.usermodel.XPOIAnchor;
import org.apache.poi.xssf.usermodel.XPOICellFormatsContainer;
import org.apache.poi.xssf.usermodel.XPOIChart;
import org.apache.poi.xssf.usermodel.XPOIComments;
import org.apache.poi.xssf.usermodel.XPOIFont;
import org.apache.poi.xssf.usermodel.XPOIFontsContainer;
import org.apache.poi.xssf.usermodel.XPOIIndexedColors;
import org.apache.poi.xssf.usermodel.XPOIShape;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.apache.poi.xssf.usermodel.XPOIWorkBookView;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Workbook document that loads and saves the sheets, styles, drawings and charts
 * of a spreadsheet package.
 */
public final class WorkbookDocument extends AbstractDocument<CellEvaluationContext> implements ChartWorkbook, Exportable, Workbook {

    /**
     * Prefix for generated sheet names; nextSheetName appends a counter to it, so "Sheet" and 3
     * give "Sheet3".
     */
    private String defaultSheetName = "Sheet";
    /**
     * Sheet ids in tab order; a position in this list is the sheet index used by getSheet and
     * getSheetName. The methods here lock its monitor before changing the list, the active index
     * or sheet names, and code elsewhere that iterates it needs the same lock because getSheetIds
     * hands out the live list.
     */
    private final LinkedList<XPOISheetID> sheetIds = new LinkedList<>();
    /**
     * Integers appended by addSheetIndex in call order and looked up by position in
     * getStringIndex.
     */
    private ArrayList<Integer> sheetIndexes = new ArrayList<>();
    /**
     * Position in sheetIds of the active sheet; written under the sheetIds lock and read by
     * setProgressListener to pick the first sheet to parse.
     */
    private volatile int activeSheetIndex = 0;
    private String documentName;
    /**
     * Next number nextSheetName tries. It is set to sheet count plus one after loading, and left
     * one past the number of the last generated name, which createSheet uses as the new sheet id
     * number.
     */
    private int nextSheetNumber = 1;
    /**
     * Cleared by setNotPristine and never set back here; isDirty reports its negation.
     */
    private boolean pristine = true;
    /**
     * Object id store set by setContext and handed out by getContext.
     */
    private ObjectIdStore context;
    private ProgressListener progressListener;
    private ConditionalFormatResolver calcSettings;
    /**
     * Created in setProgressListener; loadSheet uses it, so sheets can only be loaded after that
     * call.
     */
    private SheetParser sheetParser;
    private ChartNamespaces styleBook;
    /**
     * Value name per order key, filled by registerName, where the first value for a key wins, and
     * read back by getRegisteredName.
     */
    private HashMap<Integer, String> registeredNames;
    private ArrayList<XPOIWorkBookView> workbookViews = new ArrayList<>();
    /**
     * Drawing anchors per sheet relationship id: built by bindDrawings from the drawing parts,
     * extended by write with the anchors of new charts, and written back by writeSheets.
     */
    private Map<String, List<XPOIStubObject>> drawingObjects;
    /**
     * Cancel check handed to the parsers in the constructor; it also takes part in equals and
     * hashCode.
     */
    private CancelCheck options;
    private XPOIStubObject rootStub;
    /**
     * Name ids appended by registerName only when their order key was new, so it grows in step
     * with registeredNames.
     */
    private ArrayList<String> extraNames;
    private XPOIStubObject drawingStub;
    /**
     * Part names queued by addPendingPart; stays null until the first one is added.
     */
    private ArrayList<String> pendingParts;
    XPOIStubObject chartStub;
    /**
     * Directory of the document, kept by setFilePath up to and including the last separator.
     */
    private String filePath;
    /** Relationship ids of the workbook's external book links, in workbook.xml order. */
    private final ArrayList<String> externalReferences = new ArrayList<>();
    /** The package's content types, read on first use. */
    private ContentTypes contentTypes;
    /** Set once the workbook part and the first sheet have been read. */
    private volatile boolean loaded;

    public WorkbookDocument(final InputStream inputStream, final Config config, CancelCheck options) {
        super(inputStream, config);
        this.options = options;
        // Hands the cancel check to the parser classes through static setters rather than to a
        // parser instance.
        BaseParser.setState(options);
        MemoryGuardedParser.setMemoryChecker(options);
    }

    /**
     * Finds the highest chart number among the chart xml files in the "xl/charts/" directory.
     *
     * @param charDir File path of chart directory
     * @return current chart number in the package
     */
    private static int countChartFiles(final File charDir) {
        int max = 0;
        // A missing directory gives 0, so the first new chart becomes number 1.
        if (charDir.exists()) {
            for (File file : charDir.listFiles()) {
                if (file.isFile() && file.getName().contains("chart")) {
                    int i = file.getName().indexOf(".xml");
                    // Takes the digits between the five-letter "chart" prefix and ".xml", so
                    // "chart12.xml" gives 12; a matched name of any other shape makes parseInt
                    // throw.
                    int val = Integer.parseInt(file.getName().substring(5, i));
                    if (val > max)
                        max = val;
                }
            }
        }
        return max;
    }

    /**
     * Finds the drawing file number for the sheet that holds the chart: the number in the name of
     * the sheet's existing drawing part, or else the first free number under xl/drawings, counting
     * up from the sheet id number.
     */
    private String resolveDrawingIndex(XPOIChart chart) throws IOException {
        XPOISheetID id = ((XPOISheet) chart.getWorkbook()).getSheetId();
        int count = id.getSheetId();
        String relId= id.getRelId();
        DocumentPart parentPart = getDocumentPart().getRelatedPart(relId);
        DocumentPart part;
        // The sheet part is looked up by workbook relationship, with getPartById as the fallback
        // when that lookup finds nothing.
        if (parentPart == null)
            part = getPartById(relId);
        else
            part = parentPart;
        DocumentPart drawingPart = part.getPartByRelationshipType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing");

        String index = null;
        //Drawing xml file settings
        if (drawingPart != null) {
            String drawingpath = drawingPart.getPath();
            int off = drawingpath.indexOf("/drawings/drawing");
            int end = drawingpath.indexOf(".xml");
            if (off != -1 && end != -1)
                index = drawingpath.substring(off + "/drawings/drawing".length(), end);
            if (index == null)
                AppLog.logErrorMessage("Null drawing index");
        } else {
            // Without a drawing part, numbers are tried from the value of id.getSheetId() upward until no
            // file exists; the empty file is created to hold that name for later calls.
            File picFile = new File(baseDir, "xl/drawings/drawing" + count + ".xml");
            // Example: sheet id 1 with drawing1.xml and drawing2.xml on disk tries 1 and 2, then
            // settles on 3.
            while (picFile.exists()) {
                count++;
                picFile = new File(baseDir, "xl/drawings/drawing" + count + ".xml");
            }
            if (!picFile.getParentFile().exists())
                picFile.getParentFile().mkdirs();
            picFile.createNewFile();
            index = count + "";
        }
        return index;
    }

    /**
     * Reads every sheet's drawing part and maps the sheet's relationship id to the child stubs of
     * the first parsed object, the anchors bindDrawings later sorts. Sheets without a part or a
     * drawing relationship get no entry; a read or parse failure is printed and skips only that
     * sheet.
     */
    private Map<String, List<XPOIStubObject>> collectDrawingStubs() {
        Map<String, List<XPOIStubObject>> drawingObjects = new HashMap<>();
        synchronized (sheetIds) {
            for (XPOISheetID id : sheetIds) {
                InputStream in = null;

                try {
                    String relSheetId = id.getRelId();
                    DocumentPart sheetPart = getDocumentPart().getRelatedPart(relSheetId);
                    DocumentPart drawingPart = null;
                    if (sheetPart != null)
                        drawingPart = sheetPart.getPartByRelationshipType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing");
                    else
                        continue;
                    if (drawingPart == null)
                        continue;

                    DrawingHandler drawingHandler = new DrawingHandler(drawingPart);
                    in = drawingPart.getInputStream();

                    // Only the first object the handler returns is used; its children become the
                    // stored list.
                    XPOIStubObject stub = drawingHandler.parse(in).get(0);
                    List<XPOIStubObject> stubs = stub.getChildren();
                    drawingObjects.put(id.getRelId(), stubs);
                } catch (IOException | XmlPullParserException e) {
                    e.printStackTrace();
                } finally {
                    IoUtils.closeQuietly(in);
                }
            }
        }
        // Let UI update progress:
        if (progressListener != null)
            progressListener.advance();
        return drawingObjects;
    }

    /** The sheet registered in the object store under sharedId, or null when it was never loaded. */
    private Object getLoadedSheet(int sharedId) {
        // A negative shared id or an absent object store both count as not loaded.
        return sharedId >= 0 && config.objectIds != null ? config.objectIds.get(sharedId) : null;
    }

    /**
     * Returns the sheet for an id; when isSheetInited reports false it parses the sheet part, then
     * its comments, and calls finishElement. The config is attached with setStore on every call,
     * cached or not.
     */
    private XPOISheet loadSheet(XPOISheetID id) {
        // A sheet loaded before is reused, and is parsed again only when isSheetInited reports false.
        XPOISheet loadedSheet = (XPOISheet) getLoadedSheet(id.getSharedId());
        if (loadedSheet == null)
            loadedSheet = new XPOISheet(config, id, this);

        if (!loadedSheet.isSheetInited()) {
            //Parse the sheets, each in it's own archive part.
            InputStream in = null;
            try {
                sheetParser.prepare(loadedSheet);

                String relId = id.getRelId();
                // A null or empty relationship id leaves the sheet prepared but unparsed, and no
                // progress step is counted.
                if (relId != null && !relId.equals("")) {
                    DocumentPart part = getDocumentPart().getRelatedPart(relId);
                    in = part.getInputStream();
                    sheetParser.parse(in, loadedSheet);

                    // Comments are read after the cells, into the sheet just parsed.
                    loadComments(id, loadedSheet);

                    loadedSheet.finishElement();

                    // Let the UI update the progress
                    if (progressListener != null)
                        progressListener.advance();
                }
            } catch (IOException e) {
                // Read failures become StorageException and malformed xml InvalidFormatException,
                // both unchecked, so callers such as getSheet see an exception rather than null.
                throw new StorageException("Can't save stream, sdcard might be full", e);
            } catch (XmlPullParserException e) {
                throw new InvalidFormatException("Invalid format", e);
            } finally {
                IoUtils.closeQuietly(in);
            }
        }
        if (loadedSheet != null)
            loadedSheet.setStore(config);

        return loadedSheet;
    }

    /**
     * Parses the comments part linked from the sheet's part into the given sheet, through a
     * handler set bound to this document and that sheet. A sheet part without a comments
     * relationship reads nothing, and the stream is closed even when parsing throws.
     */
    private void loadComments(final XPOISheetID id, final XPOISheet loadedSheet) throws IOException {
        ChartHandlerSet commentsHandler = new ChartHandlerSet(this, loadedSheet);

        DocumentPart sheetPart = getDocumentPart().getRelatedPart(id.getRelId());
        DocumentPart commentsPart =
                sheetPart.getRelationshipManager().getPartByType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments");

        if (commentsPart != null) {
            InputStream in = null;
            try {
                in = commentsPart.getInputStream();


                commentsHandler.parse(in);
            } finally {
                IoUtils.closeQuietly(in);
            }
        }
    }

    /**
     * Highest number after "rId" across the sheet ids, e.g. rId2, rId5 and rId3 give 5; an
     * unparseable id is logged and counts as 0, and an empty list gives 0.
     */
    private int maxRelationId() {
        int max = 0;
        for (XPOISheetID id : sheetIds) {
            int val = 0;
            try {
                val = Integer.parseInt(id.getRelId().substring(id.getRelId().indexOf("rId") + 3));
            } catch (NumberFormatException e) {
                AppLog.logException("Error while parsing relationId !", e);
            }
            if (max < val)
                max = val;
        }
        return max;
    }
    /**
     * Generates an unused sheet name by appending nextSheetNumber to defaultSheetName and counting
     * up past taken names; the comparison is exact, case included. Example: names Sheet1 and
     * Sheet2 with the counter at 2 reject Sheet2, return Sheet3 and leave the counter at 4.
     */
    private String nextSheetName() {
        ArrayList<String> list = new ArrayList<>();
        // Names are copied under the lock, and the search below works on the copy.
        synchronized (sheetIds) {
            for (int i = 0; i < sheetIds.size(); i++)
                list.add(getSheetName(i));
        }
        String name = defaultSheetName + (nextSheetNumber++);
        while (list.contains(name))
            name = defaultSheetName + (nextSheetNumber++);
        return name;
    }

    /**
     * Closes the gap left by a removed sheet: every sheet id numbered above the removed
     * relationship id moves down by one, so removing rId3 turns rId4 into rId3 and rId5 into rId4.
     * An unparseable removed id is logged and nothing shifts; ids that are null, three characters
     * or shorter, or unparseable keep their value.
     */
    private void shiftRelationIds(String relationId) {
        int currentID = 0;
        try {
            currentID = Integer.parseInt(relationId.substring(relationId.indexOf("rId") + 3));
        } catch (NumberFormatException e) {
            AppLog.logException("Error while parsing relationId !", e);
            return;
        }

        for (XPOISheetID id : sheetIds) {
            String relId = id.getRelId();
            if (relId != null && relId.length() > 3) {
                int val = 0;
                try {
                    val = Integer.parseInt(relId.substring(relId.indexOf("rId") + 3));
                } catch (NumberFormatException e) {
                    AppLog.logException("Error while parsing relationId !", e);
                }
                if (val > currentID) {
                    id.setRelId("rId" + (--val));
                }
            }
        }
    }

    /**
     * Writes the related parts listed in each sheet's table ids.
     */
    private void updateSheetLinks() {
        try {
            synchronized (sheetIds) {
                for (final XPOISheetID id : sheetIds) {
                    // Takes the sheet from the object store rather than through loadSheet, so it
                    // is not parsed here.
                    final XPOISheet sheet = (XPOISheet) getLoadedSheet(id.getSharedId());
                    final String relId = id.getRelId();
                    final DocumentPart sheetPart = getDocumentPart().getRelatedPart(relId);

                    final HashSet<String> tableIds = sheet.getTableIds();
                    if (tableIds != null) {
                        for (String s : tableIds) {
                            // Each table id names a relationship of the sheet part; TableWriter
                            // overwrites that relationship's target part.
                            DocumentPart part = sheetPart.getRelationshipManager().getPartById(s);
                            final OutputStream tableOut = part.getOutputStream();
                            try {
                                new TableWriter(this, s).write(sheet, tableOut);
                            } finally {
                                IoUtils.closeQuietly(tableOut);
                            }
                        }
                    }
                }
            }
        } catch (IOException ex) {
            AppLog.logThrowable(ex);
        }
    }

    /**
     * Writes all sheets, their drawings and charts into their corresponding archive parts.
     */
    private void writeSheets() {
        // Each sheet goes through loadSheet, so sheets not yet parsed are parsed before they are
        // written.
        synchronized (sheetIds) {
            for (final XPOISheetID id : sheetIds) {
                OutputStream out = null;
                SheetWriter writer = new SheetWriter(this);
                try {
                    final XPOISheet sheet = loadSheet(id);
                    DocumentPart part = getDocumentPart().getRelatedPart(id.getRelId());
                    // Same fallback as in resolveDrawingIndex when the workbook relationship
                    // lookup finds no part.
                    if (part == null)
                        part = getPartById(id.getRelId());

                    if (sheet != null && part != null) {
                        try {
                            out = part.getOutputStream();
                            writer.write(sheet, out);
                        } finally {
                            IoUtils.closeQuietly(out);
                        }
                    }
                    DocumentPart dpp = part == null ? null : part.getPartByRelationshipType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing");
                    if (dpp != null) {
                        // Drawing stubs come from the map built by bindDrawings and extended in
                        // write; the map must exist once a sheet has a drawing part.
                        List<XPOIStubObject> toSave = this.drawingObjects.get(id.getRelId());
                        if (toSave != null) {
                            DrawingWriter dwg = new DrawingWriter(this, id);
                            try {
                                out = dpp.getOutputStream();
                                dwg.write(toSave, out);
                            } finally {
                                IoUtils.closeQuietly(out);
                            }
                        }

                        for (Worksheet worksheet : sheet.getCharts()) {
                            XPOIChart chart = (XPOIChart) worksheet;
                            // A chart without a relationship id has no part in the drawing to
                            // write into.
                            if (chart == null || chart.getChartRelId() == null)
                                continue;

                            DocumentPart chartPart = dpp.getRelatedPart(chart.getChartRelId());
                            if (chartPart == null) continue;

                            //Delete the removed charts from package
                            if (chart.isRemoved()) {
                                // A chart marked removed has its file deleted and is not written.
                                chartPart.getFile().delete();
                                continue;
                            }
                            final ChartWriter chartWriter = new ChartWriter(this);
                            try {
                                out = chartPart.getOutputStream();
                                chartWriter.write(chart, out);
                            } finally {
                                IoUtils.closeQuietly(out);
                            }
                        }
                    }
                } catch (IOException ex) {
                    AppLog.logThrowable(ex);
                }
            }
        }
    }

    /**
     * Writes each sheet's comments into the comments part its sheet part already links; a sheet
     * part without such a relationship gets nothing written. index runs alongside the iteration so
     * getSheet loads the sheet at the same position; getSheet takes the sheetIds lock again, which
     * a Java monitor allows for the thread already holding it.
     */
    private void writeComments() {
        synchronized (sheetIds) {
            int index = 0;
            for (final XPOISheetID id : sheetIds) {

                CommentsWriter commentsWriter = new CommentsWriter(this);

                try {
                    XPOISheet worksheet = (XPOISheet) getSheet(index);
                    DocumentPart sheetPart = getDocumentPart().getRelatedPart(id.getRelId());
                    DocumentPart commentsPart = sheetPart.getRelationshipManager().getPartByType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments");
                    XPOIComments comments = worksheet.getComments();

                    if (commentsPart != null) {
                        OutputStream out = null;
                        try {
                            out = commentsPart.getOutputStream();
                            commentsWriter.write(comments, out);
                        } finally {
                            IoUtils.closeQuietly(out);
                        }
                    }

                } catch (IOException ex) {
                    AppLog.logException("Error while writing comments : ", ex);
                }
                index++;
            }
        }
    }

    @Override
    public final int getActiveSheetIndex() {
        synchronized (sheetIds) {
            return this.activeSheetIndex;
        }
    }

    /** The shared id of the shared string at the given position of the strings table. */
    public final int getStringIndex(int index) {
        // Example with stored values 4 and 9: index 1 gives 9, index 5 or -1 gives 0, and an empty
        // list gives -1 for any index.
        return sheetIndexes.size() == 0 ? -1 : index >= 0 && index < sheetIndexes.size() ? (int)sheetIndexes.get(index) : 0;
    }

    @Override
    public final int getCellStyleIndex(CellStyle style) {
        // Adds the style to the shared formats container and returns the int that call yields; the
        // style must be a CellFormatRecord or the cast throws.
        return XPOICellFormatsContainer.getInstance().addFormat((CellFormatRecord) style);
    }

    @Override
    public final int indexOfSheet(ChartSheetModel sheet) {
        // Matches by sheet name, ignoring case, against the ids in tab order and returns the first
        // match; an unknown sheet throws instead of giving -1.
        int i = 0;
        for (XPOISheetID id : getSheetIds()) {
            if ((id.getName()).equalsIgnoreCase(((XPOISheet) sheet).getSheetId().getName()))
                return i;
            i++;
        }
        throw new RuntimeException("QS: Sheet " + ((XPOISheet) sheet).getSheetId().getName() + " was not found in document!");
    }

    @Override
    public final int sheetIndexByName(final String name) {
        // Same case-insensitive name match as indexOfSheet, but a miss gives -1.
        for (int i = 0, len = getSheetCount(); i < len; i++) {
            if (getSheetName(i).equalsIgnoreCase(name))
                return i;
        }
        return -1;
    }

    @Override
    protected final ObjectIdStore getContext() {
        return context;
    }

    @Override
    public final FormulaEvaluator getFormulaContext() {
        return FormulaContext.create(this);
    }

    @Override
    public final CellStyle createCellStyle(final CellStyle source) {
        // A null source gives a default record; otherwise a record built from the source, which
        // must be a CellFormatRecord.
        return (source != null) ? new CellFormatRecord((CellFormatRecord) source) : new CellFormatRecord();
    }

    @Override
    public final ConditionalFormatResolver getConditionalFormatResolver() {
        return this.calcSettings;
    }

    @Override
    public final ColorPalette getColorFactory() {
        return XPOIIndexedColors.getInstance();
    }

    /**
     * Adds a worksheet relationship numbered sheet count plus one, saves the workbook
     * relationships at once, and registers an id named by nextSheetName. Example: with three
     * sheets the target is worksheets/sheet4.xml. If adding the relationship throws, the error is
     * printed and the sheet is returned without an id and outside sheetIds.
     */
    @Override
    public final ChartSheetModel createSheet() {
        int number = getSheetCount();
        final XPOISheet sheet = XPOISheet.createSheet(getConfig());
        sheet.setWorkbook(this);
        XPOIRelationship relationship = null;

        synchronized (sheetIds) {
            // Create new relationship and add it to root workbook
            number = sheetIds.size() + 1;

            try {
                relationship = getDocumentPart().getRelationshipManager().addRelationship(number,
                        "http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet",
                        "worksheets/sheet" + number + ".xml", false);
                PackageSaver.getInstance();
                PackageSaver.write(getDocumentPart().getRelationshipManager());
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (relationship != null) {
                String name = nextSheetName();
                // nextSheetNumber - 1 is the number nextSheetName put into the name, since the
                // counter is left one past it; a name Sheet4 gives sheet id number 4.
                final XPOISheetID sheetId = new XPOISheetID(relationship.getId(), nextSheetNumber - 1, name);
                sheet.setSheetId(sheetId);
                sheetIds.add(sheetId);
            }
        }
        sheet.finishElement();
        return sheet;
    }

    /**
     * An index out of range gives null; otherwise loadSheet parses the sheet on first access.
     */
    @Override
    public final ChartSheetModel getSheet(final int id) {
        XPOISheet sheet = null;
        synchronized (sheetIds) {
            if (id >= 0 && id < sheetIds.size()) {
                sheet = loadSheet(sheetIds.get(id));
            }
        }
        return sheet;
    }

    public final ChartNamespaces getStyleBook() {
        if (styleBook == null)
            styleBook = new ChartNamespaces();
        return styleBook;
    }

    @Override
    public final String getDefaultSheetName() {
        return defaultSheetName;
    }

    @Override
    public final String getSheetName(final int sheetIndex) {
        String name;
        // The bounds check runs inside the lock, and an index out of range gives an empty name.
        synchronized (sheetIds) {
            if (sheetIndex >= 0 && sheetIndex < sheetIds.size()) {
                name = sheetIds.get(sheetIndex).getName();
            } else {
                name = "";
            }
        }
        return name;
    }

    @Override
    public final ArrayList<String> getFontNames() {
        // Names in font index order, one for each font the shared fonts container reports.
        XPOIFontsContainer.getInstance();
        final int N = XPOIFontsContainer.getFontCount();
        final ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < N; ++i) {
            XPOIFontsContainer.getInstance();
            arrayList.add(XPOIFontsContainer.getFont(i).getName());
        }
        return arrayList;
    }

    /**
     * The content types of the unpacked package ([Content_Types].xml), read on first use. Callers
     * that change them save them back.
     */
    public final ContentTypes getContentTypes() throws IOException {
        if (contentTypes == null) {
            try {
                contentTypes = new ContentTypes(new File(baseDir, "[Content_Types].xml"));
            } catch (XmlPullParserException e) {
                // The cache stays empty on a parse failure, so the next call reads the file again.
                throw new IOException("Content types not readable", e);
            }
        }
        return contentTypes;
    }

    @Override
    public final int getActiveTab() {
        // Same value as getActiveSheetIndex.
        return getActiveSheetIndex();
    }

    @Override
    public final ArrayList<String> getExternalReferences() {
        return externalReferences;
    }

    /**
     * The file name of external book number index (1-based, as in "[1]Sheet1!A1"): the target of
     * the external relationship of that book's link part. Null when the book is not known.
     */
    public final String getExternalLinkName(int index) {
        // Index 0, a negative index, or one above the count of stored link ids gives null before
        // any part is read.
        if (index < 1 || index > externalReferences.size()) {
            return null;
        }
        try {
            DocumentPart linkPart = getDocumentPart().getRelatedPart(externalReferences.get(index - 1));
            for (XPOIStubObject obj : linkPart.getRelationshipManager().getRelationships()) {
                XPOIRelationship rel = (XPOIRelationship) obj;
                if (rel.isExternal() && rel.getTarget() != null) {
                    String target = rel.getTarget();
                    // The first external relationship with a target wins; "../files/Book2.xlsx"
                    // yields "Book2.xlsx", and "dir\\Book2.xlsx" yields the same since both
                    // separators are checked.
                    return target.substring(Math.max(target.lastIndexOf('/'), target.lastIndexOf('\\')) + 1);
                }
            }
        } catch (UncheckedIOException e) {
            // An unchecked read failure while resolving the link is logged and gives null.
            AppLog.logThrowable(e);
        }
        return null;
    }

    @Override
    public final LinkedList<XPOISheetID> getSheetIds() {
        // The lock covers only the read; the live list is returned, so callers that iterate or
        // change it must hold the sheetIds monitor themselves.
        synchronized (sheetIds) {
            return (this.sheetIds);
        }
    }

    /**
     * @return the root stub set by {@link #setRootStub(XPOIStubObject)}
     */
    public final XPOIStubObject getRootStub() {
        return this.rootStub;
    }

    @Override
    public final IFont createFont() {
        return new XPOIFont();
    }

    @Override
    public final IFont getFont(final short id) {
        XPOIFontsContainer.getInstance();
        return XPOIFontsContainer.getFont(id);
    }

    @Override
    public final void setActiveSheetIndex(final int activeSheetIndex) {
        synchronized (sheetIds) {
            // No range check: an index outside the list makes getActiveSheet return null through
            // getSheet.
            this.activeSheetIndex = activeSheetIndex;
        }
    }

    @Override
    public final void setSheetName(final int index, final String name) {
        synchronized (sheetIds) {
            // A bad index throws IndexOutOfBoundsException from the list.
            sheetIds.get(index).setName(name);
        }
    }

    /**
     * Creates both collections on first use. The first call for an order key stores its value name
     * and appends its name id; later calls with that key change neither. Example: (0, "A", "x")
     * then (0, "B", "y") leave 0 mapped to A and extraNames holding only x.
     */
    public final void registerName(int order, final String valueName, final String nameID) {
        if (registeredNames == null) {
            registeredNames = new HashMap<>();
        }
        if (extraNames == null) {
            extraNames = new ArrayList<>();
        }

        if (registeredNames.get(order) == null) {
            registeredNames.put(order, valueName);
            extraNames.add(nameID);
        }
    }

    public final void setContext(final ObjectIdStore context) {
        this.context = context;
    }

    /** The sheets load lazily from the unpacked package, so only the load's progress listener is let go. */
    @Override
    public final void close() {
        progressListener = null;
    }

    @Override
    public final void setProgressListener(ProgressListener pL) {
        // Loads the workbook: keeps the listener, parses the workbook part, sizes the progress,
        // parses the active sheet, restarts the sheet name counter and binds drawings, then marks
        // the document loaded. Read and parse failures surface as InvalidFormatException or
        // StorageException.
        progressListener = pL;

        final InputStream partToTest;
        try {
            partToTest = getDocumentPart().getInputStream();
            // Marks the stream getInputStream gives here with no read limit, so parseWorkbookPart
            // can later reset it to the start; a failure is only printed.
            partToTest.mark(Integer.MAX_VALUE);
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        sheetParser = new SheetParser(config, this);
        InputStream in = null;
        try {
            in = getDocumentPart().getInputStream();
            WorkbookReader reader = new WorkbookReader(this);
            reader.setReadCallback(new ReadCallback(this));
            reader.parse(in);
        } catch (IOException e) {
            throw new InvalidFormatException("Invalid format", e);
        } finally {
            IoUtils.closeQuietly(in);
        }

        synchronized (sheetIds) {
            // Total progress is the sheet count plus six, so 3 sheets give 9 steps.
            int sheetCount = sheetIds.size() + 6;
            if (progressListener != null)
                progressListener.setTotalSteps(sheetCount);
        }
        if (progressListener != null)
            progressListener.advance();
        SheetParser sheetParser = this.sheetParser;
        InputStream inputStream = null;
        synchronized (sheetIds) {
            // Parsing the workbook part must have left at least one sheet id, and activeSheetIndex
            // must be in range, or get throws.
            final XPOISheetID sheetId = sheetIds.get(activeSheetIndex);
            try {
                // The active sheet is parsed into a fresh sheet rather than through loadSheet,
                // with finishElement called before parsing.
                XPOISheet initSheet = new XPOISheet(config, sheetId, this);
                initSheet.finishElement();
                sheetParser.prepare(initSheet);

                inputStream = getDocumentPart().getRelatedPart(sheetId.getRelId()).getInputStream();
                sheetParser.parse(inputStream, initSheet);

                loadComments(initSheet.getSheetId(), initSheet);
                if (progressListener != null) {
                    progressListener.advance();
                }
            } catch (final IOException e) {
                throw new StorageException("Can't save stream, sdcard might be full", e);
            } catch (final XmlPullParserException e) {
                throw new InvalidFormatException("Invalid format", e);
            } finally {
                IoUtils.closeQuietly(inputStream);
            }
        }

        synchronized (sheetIds) {
            // Restarts the name counter past the loaded sheets: with 3 sheets the next try is
            // number 4, and nextSheetName still skips any taken name.
            nextSheetNumber = sheetIds.size() + 1;
        }
        // Pictures, charts and shapes of the drawing parts go to their sheets.
        bindDrawings();

        // Set only after every step above has returned; a failure on the way leaves it false.
        loaded = true;
    }

    @Override
    public final void setConditionalResolver(final ConditionalFormatResolver resolver) {
        calcSettings = resolver;
    }

    @Override
    public final void moveSheet(final ChartSheetModel srcSheet, final int toIndex) {
        // Clamps the target into 0..size-1, removes the id and reinserts it. Example with [A, B,
        // C]: A to 5 clamps to 2, the list shrinks to [B, C] and addLast gives [B, C, A]; C to 0
        // gives [C, A, B]; A to 1 gives [B, A, C]. Only the order of ids changes; activeSheetIndex
        // keeps its number.
        synchronized (sheetIds) {
            int fromIndex = indexOfSheet(srcSheet);
            int lastIndex;
            if (fromIndex >= 0 && fromIndex < sheetIds.size()) {
                XPOISheetID id = sheetIds.get(fromIndex);
                if (toIndex < 0)
                    lastIndex = 0;
                else if (toIndex >= sheetIds.size())
                    lastIndex = sheetIds.size() - 1;
                else
                    lastIndex = toIndex;

                sheetIds.remove(id);
                if (lastIndex == 0)
                    sheetIds.addFirst(id);
                else if (lastIndex >= sheetIds.size())
                    sheetIds.addLast(id);
                else
                    sheetIds.add(lastIndex, id);
            }
        }
    }

    @Override
    public final void write(final OutputStream output) {
        final WorkbookWriter writer = new WorkbookWriter(this);

        // write the chart files
        try {
            // Registers each live chart from the listener registry in the package: a new chart
            // number and empty file, a drawing relationship on the sheet when missing, the anchor
            // in drawingObjects, a chart relationship on the drawing part, and its content types.
            for (Identifiable drawable: ListenerRegistryHolder.getRegistry().listeners) {
                if ((drawable instanceof XPOIChart) && !((XPOIChart) drawable).isRemoved()) {
                    XPOIChart chart = (XPOIChart) drawable;

                    File chartPath = new File(baseDir, "xl/charts");
                    // The next number is one past the highest chart file on disk; the file is
                    // created below before the next pass, so with chart1 and chart2 present the
                    // first new chart gets 3 and the second 4.
                    int index = countChartFiles(chartPath) + 1;
                    File chartFile = new File(baseDir, "xl/charts/chart" + index + ".xml");

                    if (!chartPath.exists())
                        chartPath.mkdirs();
                    if (!chartFile.exists())
                        chartFile.createNewFile();
                    chart.setChartIndex(index);

                    //Resolve drawing file name
                    String drawingIndex = resolveDrawingIndex((XPOIChart) drawable);
                    XPOISheetID id = ((XPOISheet) (chart.getWorkbook())).getSheetId();
                    String rId = id.getRelId();

                    DocumentPart sheetPart = getDocumentPart().getRelatedPart(rId);

                    RelationshipManager sheetRels = sheetPart.getRelationshipManager();
                    // Create drawing relationship for sheet
                    if (sheetRels.getRelationshipByType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing") == null) {
                        XPOIRelationship dr = sheetRels.addRelationship("http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing",
                                "../drawings/drawing" + drawingIndex + ".xml", false);
                        XPOISheet parentSheet = (XPOISheet) chart.getWorkbook();
                        parentSheet.setDrawingRId(dr.getId());
                        sheetRels.save();

                    }
                    if (drawingObjects == null)
                            drawingObjects = new HashMap<>();

                    // The chart's anchor joins the sheet's stub list, so writeSheets writes it
                    // into the drawing part; a sheet without drawing stubs gets a new list.
                    if (drawingObjects.containsKey(id.getRelId())) {
                        if (chart != null && id != null) {
                            List<XPOIStubObject> curList = drawingObjects.get(id.getRelId());
                            curList.add(chart.getAnchor());
                        }
                    } else {
                        List<XPOIStubObject> obj = new LinkedList<>();
                        obj.add(chart.getAnchor());
                        drawingObjects.put(id.getRelId(), obj);
                    }

                    XPOISheetID id2 = ((XPOISheet) (chart.getWorkbook())).getSheetId();
                    sheetPart = getDocumentPart().getRelatedPart(id2.getRelId());
                    // By now the sheet has a drawing relationship, found or just added, so its
                    // drawing part is looked up to hold the chart relationship.
                    DocumentPart dpp = sheetPart.getPartByRelationshipType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/drawing");
                    RelationshipManager rels = dpp.getRelationshipManager();

                    XPOIRelationship r = rels.addRelationship("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chart",
                            "../charts/chart" + index + ".xml", false);
                    chart.setChartRelId(r.getId());
                    rels.save();

                    // Register drawing and chart content types
                    String drawingPartName = "/xl/drawings/drawing" + drawingIndex + ".xml";
                    ContentTypes ct = getContentTypes();
                    if (!ct.hasContentType(drawingPartName, "application/vnd.openxmlformats-officedocument.drawing+xml"))
                        ct.addContentType(drawingPartName, "application/vnd.openxmlformats-officedocument.drawing+xml");
                    String chartPartName = "/xl/charts/chart" + index + ".xml";

                    if (!ct.hasContentType(chartPartName, "application/vnd.openxmlformats-officedocument.drawingml.chart+xml"))
                        ct.addContentType(chartPartName, "application/vnd.openxmlformats-officedocument.drawingml.chart+xml");
                }
            }
        } catch (IOException e) {
            AppLog.logThrowable(e);
        } catch (InvalidFormatException e) {
            AppLog.logThrowable(e);
        }
        try {
            final OutputStream workbookOut = getDocumentPart().getOutputStream();
            try {
                writer.write(this, workbookOut);
            } finally {
                // The part stream is buffered: closing it puts the workbook part on disk.
                IoUtils.closeQuietly(workbookOut);
            }

            try {
                // Content types, including the ones added above, are written before the sheets.
                PackageFixer.write(getContentTypes());
            } catch (IOException e) {
                AppLog.logThrowable(e);
            }

            // Sheets with their drawings and charts come first, then styles, tables and comments,
            // each into its own part.
            writeSheets();
            final CellStyleSheetWriter wb = new CellStyleSheetWriter(this);
            OutputStream out = null;
            try {
                DocumentPart dp = getDocumentPart().getPartByRelationshipType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles");
                out = dp.getOutputStream();
                XPOICellFormatsContainer.getInstance();
                wb.writeStyleSheet(out);
            } catch (IOException e) {
                // A failure writing the styles is printed and the save goes on; the stream is
                // closed either way.
                e.printStackTrace();
            } finally {
                IoUtils.closeQuietly(out);
            }

            updateSheetLinks();
            writeComments();
            try {
                // The calculation chain part's file is deleted rather than rewritten.
                DocumentPart chain = getDocumentPart().getPartByRelationshipType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/calcChain");
                if (chain != null)
                    chain.getFile().delete();
            } catch (UncheckedIOException e) {
                e.printStackTrace();
            }

            final Config config = this.config;
            // The registry is emptied after its charts were registered above, so a later write
            // does not register these charts a second time.
            ListenerRegistryHolder.getRegistry().listeners.clear();

            final ArchiveWriter archiveWriter = new ArchiveWriter(config.packageRoot);
            // The whole package root is zipped into the caller's stream; an IOException anywhere
            // in this phase becomes StorageException without its cause.
            archiveWriter.zipTempDir(output);
        } catch (final IOException e) {
            throw new StorageException("Can't save stream, sdcard might be corrupted");
        }
    }

    @Override
    public final void removeSheet(final Integer index) {
        // Removes the sheet at index: marks its charts removed so write skips them, moves sheet
        // part relationships and ids down over the gap, drops the id, then removes and saves the
        // workbook relationship. getSheet loads the sheet first.
        final XPOISheet targetSheet = (XPOISheet) getSheet(index);
        final XPOISheetID id = targetSheet.getSheetId();
        List<Worksheet> charts = targetSheet.getCharts();
        if (charts.size() != 0) {
            for (Worksheet obj : charts) {
                if (obj != null) {
                    obj.markRemoved();
                }
            }
        }
        synchronized (sheetIds) {
            // create the new sequence of RelIds
            String curRelId = id.getRelId();
            // Each sheet part from the removed one up to the one below the highest takes over the
            // relationships of the part numbered one higher. Example with rId1..rId4 and rId2
            // removed: rId2's part gets rId3's relationships and rId3's gets rId4's, while rId4
            // keeps its own.
            renumber:
            {
                int relIdNum = 0;
                try {
                    relIdNum = Integer.parseInt(curRelId.substring(curRelId.indexOf("rId") + 3));
                } catch (NumberFormatException e) {
                    AppLog.logException("Error while parsing relationId !", e);
                    // An unparseable id of the removed sheet skips only the copying; the id is
                    // still removed and the others renumbered.
                    break renumber;
                }

                int hmax = maxRelationId();

                for (XPOISheetID sheetId : sheetIds) {
                    String relId = sheetId.getRelId();
                    int val = 0;
                    try {
                        val = Integer.parseInt(relId.substring(curRelId.indexOf("rId") + 3));
                        if (val >= relIdNum && val < hmax) {
                            try {
                                DocumentPart dp = getDocumentPart().getRelatedPart(relId);
                                List<XPOIStubObject> toSet = dp.getRelationshipManager().getRelationships();
                                toSet.clear();
                                toSet.addAll(getDocumentPart().getRelatedPart("rId" + (val + 1)).getRelationshipManager().getRelationships());
                            } catch (UncheckedIOException e) {
                                AppLog.logThrowable(e);
                            }
                        }
                    } catch (NumberFormatException e) {
                        AppLog.logException("Error while parsing relationId !", e);
                        // An unparseable id elsewhere stops the copying at that sheet.
                        break;
                    }
                }
            }

            sheetIds.remove(id);
            // The removed id is already out of the list, so only the remaining ids are renumbered;
            // in the example rId3 and rId4 become rId2 and rId3.
            shiftRelationIds(id.getRelId());
        }
        try {
            RelationshipManager manager = getDocumentPart().getRelationshipManager();
            // Uses the removed sheet's own relationship id, which the renumbering above left
            // untouched.
            manager.removeRelationship(id.getRelId(), true);
            PackageSaver.getInstance();
            PackageSaver.write(getDocumentPart().getRelationshipManager());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void addPendingPart(String partName) {
        if (pendingParts == null) pendingParts = new ArrayList<>();
        pendingParts.add(partName);
    }

    public final void setRootStub(XPOIStubObject stub) {
        this.rootStub = stub;
    }

    public final void addSheetId(final XPOISheetID sheetId) {
        synchronized (sheetIds) {
            sheetIds.add(sheetId);
        }
    }

    public final boolean isDirty() {
        return !pristine;
    }

    @Override
    public final int getSheetCount() {
        synchronized (sheetIds) {
            return sheetIds.size();
        }
    }

    @Override
    public final ChartSheetModel getActiveSheet() {
        return getSheet(getActiveSheetIndex());
    }

    public final String getRegisteredName(int order) {
        String s = "";
        if (registeredNames != null) {
            s = registeredNames.get(order);
            if (s != null)
                return s;
        }
        return "";
    }

    @Override
    public final ArrayList<String> getPendingParts() {
        return pendingParts;
    }

    public final XPOIStubObject getDrawingStub() {
        return this.drawingStub;
    }

    @Override
    public final void clearConditionalResolver() {
        this.calcSettings = null;
    }

    public final void addSheetIndex(int index) {
        // Appends; getStringIndex reads these back by position.
        sheetIndexes.add(index);
    }

    @Override
    public final void setFilePath(String path) {
        this.filePath = path;
        // Keeps the directory part: with "/" as separator "/books/a.xlsx" becomes "/books/", and a
        // path without a separator stays whole.
        int index = this.filePath.lastIndexOf(File.separator);
        if (index != -1)
            this.filePath = this.filePath.substring(0, index + 1);
    }

    public final void setDrawingStub(XPOIStubObject drawingStub) {
        this.drawingStub = drawingStub;
    }

    public final String getFilePath() {
        if (this.filePath != null)
            return this.filePath;
        // An unset path reads as an empty string.
        return "";
    }

    public final ArrayList<XPOIWorkBookView> getWorkbookViews() {
        return workbookViews;
    }

    public final XPOIStubObject getChartStub() {
        return chartStub;
    }

    @Override
    public final void setNotPristine() {
        this.pristine = false;
    }

    @Override
    public final void setName(final String name) {
        this.documentName = name;
    }

    @Override
    public final void setDefaultSheetName(final String name) {
        defaultSheetName = name;
    }

    /**
     * Resolves the string items of all cells in the active sheet.
     */
    public final void notifyShapes() {
        ChartSheetModel workBookSheet = getSheet(getActiveSheetIndex());
        CellEvaluationContext cell;
        for (final ChartRow row : ((XPOISheet) workBookSheet).getRows()) {
            // The loop's update step resolves each cell right after next() fetches it, so every
            // cell of every row is resolved once; each cell must be an XmlCell.
            for (final Iterator<CellEvaluationContext> ce = row.getCellList().iterator(); ce.hasNext(); ((XmlCell) cell).resolveStringItem()) {
                cell = ce.next();
            }
        }
    }

    /**
     * Rebuilds drawingObjects from the drawing parts and hands each sheet its pictures, charts and
     * shapes. getSheet is called for every index, which parses any sheet not yet loaded.
     */
    public final void bindDrawings() {
        this.drawingObjects = collectDrawingStubs();
        Map<String, List<XPOIStubObject>> drawings = this.drawingObjects;

        synchronized (sheetIds) {
            for (int i = 0; i < sheetIds.size(); i++) {
                XPOISheet cur = (XPOISheet) getSheet(i);
                if (cur != null) {
                    XPOISheetID id = sheetIds.get(i);
                    List<XPOIStubObject> stubs = null;

                    // Scans the entries for the sheet's relationship id; map keys are unique, so
                    // at most one matches.
                    for (Map.Entry<String, List<XPOIStubObject>> entry : drawings.entrySet()) {
                        if (id.getRelId().equals(entry.getKey()))
                            stubs = entry.getValue();
                    }
                    List<ByteDataSeriesPoint> pictures = new ArrayList<>();
                    List<Worksheet> charts = new ArrayList<>();
                    List<ChartSeriesPoint> shapes = new ArrayList<>();

                    if (stubs != null) {
                        for (XPOIStubObject stub : stubs) {
                            if (stub != null && stub instanceof XPOIAnchor && ((XPOIAnchor) stub).getPicture() != null) {
                                byte[] data = ((XPOIAnchor) stub).getPicture().getBlip().getData();

                                int col1 = ((XPOIAnchor) stub).getFrom().getCol(), col2 = ((XPOIAnchor) stub).getTo().getCol();
                                int row1 = ((XPOIAnchor) stub).getFrom().getRow(), row2 = ((XPOIAnchor) stub).getTo().getRow();
                                int col1Off = (int) ((XPOIAnchor) stub).getFrom().getColOffset(), col2Off = (int) ((XPOIAnchor) stub).getTo().getColOffset();
                                int row1Off = (int) ((XPOIAnchor) stub).getFrom().getRowOffset(), row2Off = (int) ((XPOIAnchor) stub).getTo().getRowOffset();

                                // A picture whose from and to points share both column and column
                                // offset, or both row and row offset, spans no width or no height
                                // and is left out; from column 2 offset 0 to column 2 offset 0 is
                                // dropped.
                                boolean widthDependant = col1 == col2 && col1Off == col2Off || row1 == row2 && row1Off == row2Off;
                                if (!widthDependant) pictures.add(new AnchorRecord(((XPOIAnchor) stub), data));
                            }
                            if (stub != null && stub instanceof XPOIAnchor && ((XPOIAnchor) stub).getChart() != null) {
                                XPOIChartFactory.getInstance();
                                // Charts are built through the chart factory with the current
                                // sheet as parent.
                                charts.add(XPOIChartFactory.createChart((Worksheet) ((XPOIAnchor) stub).getChart(), cur));
                            }
                            if (stub != null && stub instanceof XPOIAnchor && ((XPOIAnchor) stub).getShape() != null) {
                                XPOIShape curShape = ((XPOIAnchor) stub).getShape();
                                // Shapes without a shape type are left out.
                                if (curShape.hasShapeType()) {
                                    shapes.add(curShape);
                                }
                            }
                        }
                        // Lists are set only when the sheet had stubs; a sheet without a drawing
                        // keeps whatever lists it already had.
                        cur.setPictures(pictures);
                        cur.setCharts(charts);
                        cur.setShapes(shapes);
                    }
                }
            }
        }
    }



    @Override
    public final boolean equals(Object o) {
        // After super.equals, compares pending parts, names, sheetIndexes, sheet ids, options,
        // path, listener, resolver and style book. When sheetIndexes differ the method falls
        // through to false at the end; only when they match are the later fields checked.
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        WorkbookDocument other = (WorkbookDocument) o;

        if (pendingParts != null ? !pendingParts.equals(other.pendingParts) : other.pendingParts != null) {
            return false;
        }
        if (registeredNames != null ? !registeredNames.equals(other.registeredNames) : other.registeredNames != null) {
            return false;
        }
        if (extraNames != null ? !extraNames.equals(other.extraNames) : other.extraNames != null) {
            return false;
        }
        if (!(sheetIndexes != null ? !sheetIndexes.equals(other.sheetIndexes) : other.sheetIndexes != null)) {
            // Only this object's sheetIds lock is held while the other's list is read.
            synchronized (sheetIds) {
                if (sheetIds != null ? !sheetIds.equals(other.sheetIds) : other.sheetIds != null) {
                    return false;
                }
            }
            if (options!=null?!options.equals(other.options):other.options!=null) return false;
            if (filePath!=null?!filePath.equals(other.filePath):other.filePath!=null) return false;
            if (progressListener != null ? !progressListener.equals(other.progressListener) : other.progressListener != null) {
                return false;
            }
            if (calcSettings != null ? !calcSettings.equals(other.calcSettings) : other.calcSettings != null) {
                return false;
            }
            return !(styleBook != null ? !styleBook.equals(other.styleBook) : other.styleBook != null);
        }

        return false;
    }

    /**
     * Parses the styles part, then the theme part when there is one, advancing the progress once
     * after each. A styles read failure is thrown as InvalidFormatException; a theme failure is
     * printed and loading goes on.
     */
    public final void loadStylesAndTheme() {
        InputStream inputStream = null;
        try {
            final DocumentPart sheetPart = getDocumentPart().getPartByRelationshipType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles");
            final StylesReader styleBookParser = new StylesReader(this);
            inputStream = sheetPart.getInputStream();
            styleBookParser.parse(inputStream);
        } catch (final IOException e) {
            throw new InvalidFormatException("Invalid format", e);
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
        if (progressListener != null) progressListener.advance();
        InputStream themeStream = null;
        try {
            DocumentPart dp = getDocumentPart().getPartByRelationshipType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme");
            if (dp != null) {
                final ThemeSchemeFactory themeParser = new ThemeSchemeFactory();
                themeStream = dp.getInputStream();
                themeParser.parse(themeStream);
            }
        } catch (IOException | XmlPullParserException e2) {
            e2.printStackTrace();
        } finally {
            IoUtils.closeQuietly(themeStream);
        }
        if (progressListener != null) progressListener.advance();
    }

    /**
     * A workbook without a shared strings part skips parsing but still counts a progress step;
     * read or parse errors throw InvalidFormatException.
     */
    public final void loadSharedStrings() {
        InputStream inputStream = null;
        try {
            final DocumentPart workbookPart = getDocumentPart().getPartByRelationshipType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/sharedStrings");
            if (workbookPart != null) {
                final ThemeSchemeFactory xp = new ThemeSchemeFactory(this, config);
                inputStream = workbookPart.getInputStream();
                xp.parse(inputStream);
            }
        } catch (final IOException | XmlPullParserException e) {
            throw new InvalidFormatException("Invalid format", e);
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
        if (progressListener != null) progressListener.advance();
    }

    /*
     * Parses the workbook part.
     */
    public final void parseWorkbookPart() {
        // Rewinds to the mark set in setProgressListener; if getInputStream returns that same
        // stream, the parser below reads it from the start. A stream that can't reset is read from
        // wherever it stands.
        try {
            getDocumentPart().getInputStream().reset();
        } catch (IOException e) {
            // can't reset
        }
        InputStream in = null;
        try {
            in = getDocumentPart().getInputStream();
            ContentParser parser = new ContentParser(this);
            parser.parse(in);
        } catch (IOException e) {
            throw new InvalidFormatException("Invalid format", e);
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    @Override
    public final int hashCode() {
        // Uses the same fields as equals, each null counted as 0, combined with 31 as the
        // multiplier, with sheetIds read under its lock.
        int result = super.hashCode();
        synchronized (sheetIds) {
            result = 31 * result + (sheetIds != null ? sheetIds.hashCode() : 0);
        }
        result = 31 * result + (sheetIndexes != null ? sheetIndexes.hashCode() : 0);
        result = 31 * result + (progressListener != null ? progressListener.hashCode() : 0);
        result = 31 * result;
        result = 31 * result + (calcSettings != null ? calcSettings.hashCode() : 0);
        result = 31 * result + (registeredNames != null ? registeredNames.hashCode() : 0);
        result = 31 * result + (extraNames != null ? extraNames.hashCode() : 0);
        result = 31 * result + (pendingParts != null ? pendingParts.hashCode() : 0);
        result = 31 * result + (filePath != null ? filePath.hashCode() : 0);
        result = 31 * result + (styleBook != null ? styleBook.hashCode() : 0);
        result = 31 * result + (options!=null?options.hashCode():0);
        return result;
    }
}
