package unnamed;

import java.io.InputStream;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.model.XPOISheetID;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the workbook part (workbook.xml): each sheet entry is added to the document's sheet list,
 * the book view sets the active tab, and the parts the editor does not model are kept for writing
 * back. When the part has been read, the read callback gets its root.
 */
public final class WorkbookReader extends BaseParser {

    private static final XPOIFullName SHEET = XPOIFullName.valueOf(
            "http://schemas.openxmlformats.org/spreadsheetml/2006/main", "sheet");

    private final WorkbookDocument workbook;
    private ReadCallback readCallback;

    public WorkbookReader(WorkbookDocument workbook) {
        super(workbook.getStyleBook());
        this.workbook = workbook;
        addHandler(new WorkbookViewParser(workbook));
        addHandler(new SheetEntryHandler());
    }

    public void setReadCallback(ReadCallback readCallback) {
        this.readCallback = readCallback;
    }

    /** Reads the workbook part; an unreadable part throws InvalidFormatException. */
    @Override
    public List<XPOIStubObject> parse(InputStream in) {
        List<XPOIStubObject> roots = super.parse(in);
        if (readCallback != null && !roots.isEmpty()) {
            readCallback.onWorkbookRead(roots.get(0));
        }
        return roots;
    }

    /** A sheet entry: name, sheetId, the relationship id of its part and its state. */
    private final class SheetEntryHandler extends ElementHandler {
        @Override
        public XPOIFullName getElementName() {
            return SHEET;
        }

        @Override
        public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
            XPOIStubObject entry = super.createObject(parser, parent);
            String sheetId = entry.getAttribute("sheetId");
            XPOISheetID id = new XPOISheetID(entry.getAttribute("id"),
                    sheetId != null ? Integer.parseInt(sheetId) : 0, entry.getAttribute("name"));
            id.setState(entry.getAttribute("state"));
            workbook.addSheetId(id);
            return entry;
        }
    }
}
