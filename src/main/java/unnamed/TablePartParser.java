package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.apache.poi.xssf.usermodel.XPOITableData;
import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a table part of a sheet (table element): its ref, id, name, display name and
 * totalRowShown go into an XPOITableData, which the sheet keeps under the table's relationship
 * id.
 */
public final class TablePartParser extends RecursiveNodeParser {

	static final XPOIFullName tableName = XPOIFullName.valueOf(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main", "table");

	/** the workbook the sheet belongs to */
	private final WorkbookDocument workbook;
	private final XPOISheet sheet;
	private final String relId;

	public TablePartParser(WorkbookDocument workbook, XPOISheet sheet, String relId) {
		this.workbook = workbook;
		this.sheet = sheet;
		this.relId = relId;
		register(new TableHandler());
	}

	/**
	 * Builds the table data of the table element and hands it to the sheet.
	 */
	private final class TableHandler extends ElementHandler {

		@Override
		public XPOIFullName getElementName() {
			return tableName;
		}

		@Override
		public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
			XPOITableData table = new XPOITableData(parser);
			table.setReference(table.getAttribute("ref"));
			table.setId(table.getAttribute("id"));
			table.onStringChanged16(table.getAttribute("name"));
			table.setDisplayName(table.getAttribute("displayName"));
			table.setTotalRowShown(table.getAttribute("totalRowShown"));
			sheet.addChartTable(relId, table);
			return table;
		}
	}
}
