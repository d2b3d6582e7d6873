package unnamed;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIRow;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a worksheet part (sheetN.xml) into an {@link XPOISheet}: rows, cells with their values,
 * formulas and inline strings, merged regions, panes, selections, hyperlinks and the auto filter.
 * {@link #prepare} must be called with the sheet before {@link #parse}.
 */
public final class SheetParser extends BaseParser {

	private static final String MAIN = "http://schemas.openxmlformats.org/spreadsheetml/2006/main";

	private final Config config;
	private final CellFormulaHandler formulaParser;
	private XPOISheet sheet;

	public SheetParser(Config config, WorkbookDocument workbook) {
		super(workbook.getStyleBook());
		this.config = config;
		this.formulaParser = new CellFormulaHandler(workbook);
		// Cells read their formulas and styles against this workbook.
		XmlCell.setWorkbook(workbook);
		addHandler(new PassThroughHandler("sheetData"));
		addHandler(new PassThroughHandler("sheetViews"));
		addHandler(new PassThroughHandler("mergeCells"));
		addHandler(new PassThroughHandler("cols"));
		addHandler(new ColumnHandler());
		addHandler(new RowHandler());
		addHandler(new CellHandler());
		addHandler(formulaParser);
		addHandler(new InlineStringParser());
		addHandler(new MergeCellParser());
		addHandler(new PaneParser());
		addHandler(new SelectionParser());
		addHandler(new HyperlinkParser(workbook));
		addHandler(new AutoFilterParser());
		addHandler(new SheetPartHandler("sheetFormatPr"));
		addHandler(new SheetPartHandler("drawing"));
		addHandler(new SheetPartHandler("tablePart"));
	}

	/** Sets the sheet the next parse reads into. */
	public final void prepare(XPOISheet sheet) {
		this.sheet = sheet;
		formulaParser.setSheet(sheet);
		ParseListeners.setCurrentCell(null);
	}

	/** Reads the worksheet part into the sheet given to prepare. */
	public final void parse(InputStream in, XPOISheet target) throws IOException, XmlPullParserException {
		parseStream(in, target);
		ParseListeners.setCurrentCell(null);
	}

	/**
	 * Sheet-level entries kept in the sheet: the default row height and column width
	 * (sheetFormatPr), the drawing part's relationship id, and the table parts, which are read.
	 */
	private final class SheetPartHandler extends ElementHandler {
		private final XPOIFullName name;

		SheetPartHandler(String localName) {
			name = XPOIFullName.valueOf(MAIN, localName);
		}

		@Override
		public XPOIFullName getElementName() {
			return name;
		}

		@Override
		public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
			XPOIStubObject self = super.createObject(parser, parent);
			String localName = name.getLocalName();
			if ("sheetFormatPr".equals(localName)) {
				if (self.getAttribute("defaultRowHeight") != null) {
					sheet.setDefaultRowHeight(Double.parseDouble(self.getAttribute("defaultRowHeight")));
				}
				if (self.getAttribute("defaultColWidth") != null) {
					sheet.setDefaultColWidth(Double.parseDouble(self.getAttribute("defaultColWidth")));
				}
			} else if ("drawing".equals(localName)) {
				sheet.setDrawingRId(self.getAttribute("id"));
			} else if (self.getAttribute("id") != null) {
				sheet.loadTable(self.getAttribute("id"));
			}
			return self;
		}
	}

	/**
	 * A col element: its columns (min..max, counted from 1 in the file) become a column range of
	 * the sheet, counted from 0, with the width, style and hidden flag given.
	 */
	private final class ColumnHandler extends ElementHandler {
		private final XPOIFullName name = XPOIFullName.valueOf(MAIN, "col");

		@Override
		public XPOIFullName getElementName() {
			return name;
		}

		@Override
		public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
			XPOIStubObject self = super.createObject(parser, parent);
			String width = self.getAttribute("width");
			XPOISheet.ColumnRange range = new XPOISheet.ColumnRange(Integer.parseInt(self.getAttribute("min")) - 1,
					Integer.parseInt(self.getAttribute("max")) - 1,
					width != null ? Float.parseFloat(width) : sheet.getDefaultColumnWidth());
			if (self.getAttribute("style") != null) {
				range.setStyleId(Integer.parseInt(self.getAttribute("style")));
			}
			String hidden = self.getAttribute("hidden");
			if (hidden != null) {
				range.setHidden(Boolean.valueOf("1".equals(hidden) || "true".equals(hidden)));
			}
			sheet.addColumnRange(range);
			return null;
		}
	}

	/** A row element: the row is put into the sheet under its number. */
	private final class RowHandler extends ElementHandler {
		private final XPOIFullName name = XPOIFullName.valueOf(MAIN, "row");

		@Override
		public XPOIFullName getElementName() {
			return name;
		}

		@Override
		public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
			XPOIRow row = new XPOIRow(parser, config);
			row.setParent(sheet);
			sheet.putRow(row.getRowNum(), row);
			// The used range grows to take in every row read (one-based, as the cells set it).
			sheet.setLastRow(row.getRowNum());
			return row;
		}
	}

	/**
	 * A cell element: the cell is the current cell while its children (value, formula, inline
	 * string) are read, then takes its reference, style, type and value.
	 */
	private static final class CellHandler extends ElementHandler {
		private final XPOIFullName name = XPOIFullName.valueOf(MAIN, "c");

		@Override
		public XPOIFullName getElementName() {
			return name;
		}

		@Override
		public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
			ParseListeners.setCurrentCell(new XmlCell(parent));
			return new XPOIStubObject(parser);
		}

		@Override
		public void endElement(XmlPullParser parser, XPOIStubObject parent, XPOIStubObject child) {
			XmlCell cell = ParseListeners.getCurrentCell();
			XPOIStubObject value = child.getChildByName("v");
			if (value != null && value.getAttribute("text") != null) {
				child.setAttribute("text", value.getAttribute("text"));
			}
			// The cell attaches itself to its row when it has content or a style of its own.
			cell.loadFromXml(child);
			if (parent.getParent() instanceof XPOISheet) {
				((XPOISheet) parent.getParent()).setLastColumn(cell.getColumnIndex() + 1);
			}
			ParseListeners.setCurrentCell(null);
			parent.removeChild(child.getFullName());
		}
	}
}
