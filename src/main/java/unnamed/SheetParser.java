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
	private final FormulaParser3 formulaParser;
	private XPOISheet sheet;

	public SheetParser(Config config, WorkbookDocument workbook) {
		super(workbook.getStyleBook());
		this.config = config;
		this.formulaParser = new FormulaParser3(workbook);
		addHandler(new PassThroughHandler("sheetData"));
		addHandler(new PassThroughHandler("sheetViews"));
		addHandler(new PassThroughHandler("mergeCells"));
		addHandler(new RowHandler());
		addHandler(new CellHandler());
		addHandler(formulaParser);
		addHandler(new InlineStringParser());
		addHandler(new MergeCellParser());
		addHandler(new PaneParser());
		addHandler(new SelectionParser());
		addHandler(new HyperlinkParser(workbook));
		addHandler(new AutoFilterParser());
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
			return row;
		}
	}

	/**
	 * A cell element: the cell is the current cell while its children (value, formula, inline
	 * string) are read, then takes its reference, style, type and value and goes into its row.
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
			cell.loadFromXml(child);
			((XPOIRow) parent).putCell(cell);
			ParseListeners.setCurrentCell(null);
			parent.removeChild(child.getFullName());
		}
	}
}
