/*
 * Writes the XML part for one named table of a worksheet. The table name is fixed when the writer
 * is built, and each write call looks that table up on the sheet it is given and writes its
 * attributes. The id, displayName and ref are always written, while name and totalsRowShown appear
 * only when set. Filter, sort, subtotal and extra content follow in that order, each only when the
 * style book reports it, and then the table element is closed.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.xssf.usermodel.XPOISheet;
import org.apache.poi.xssf.usermodel.XPOITableData;

public final class TableWriter extends XmlStubWriter<XPOISheet> {

    /**
     * Key used on every write to find this writer's table on the given sheet.
     */
    private String tableName;

    public TableWriter(final WorkbookDocument document, final String tableName) {
        super(document);
        this.tableName = tableName;

    }

    @Override
    public final void write(final XPOISheet sheet, final OutputStream os) throws IOException {
        // The table is found by name on the sheet passed in, so the same writer can serve any
        // sheet that holds a table of that name.
        XPOITableData tableData = sheet.getTableData(tableName);

        os.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>".getBytes());
        os.write("<table ".getBytes());
        os.write("xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\" ".getBytes());
        os.write("id".getBytes());
        os.write("=".getBytes());
        os.write("\"".getBytes());
        os.write(tableData.getId().getBytes());
        os.write("\"".getBytes());

        // The name and totalsRowShown attributes are optional and written only when non-null; the
        // other attribute values are written as given, with no escaping.
        if (tableData.getName() != null) {
            os.write(" ".getBytes());
            os.write("name".getBytes());
            os.write("=".getBytes());
            os.write("\"".getBytes());
            os.write(tableData.getName().getBytes());
            os.write("\"".getBytes());
        }

        os.write(" ".getBytes());
        os.write("displayName".getBytes());
        os.write("=".getBytes());
        os.write("\"".getBytes());
        os.write(tableData.getDisplayName().getBytes());
        os.write("\"".getBytes());

        os.write(" ".getBytes());
        os.write("ref".getBytes());
        os.write("=".getBytes());
        os.write("\"".getBytes());
        os.write(tableData.getReference().getBytes());
        os.write("\"".getBytes());

        if (tableData.getTotalRowShown() != null) {
            os.write(" ".getBytes());
            os.write("totalsRowShown".getBytes());
            os.write("=".getBytes());
            os.write("\"".getBytes());
            os.write(tableData.getTotalRowShown().getBytes());
            os.write("\"".getBytes());
        }
        os.write(">".getBytes());

        WorkbookDocument doc = context;
        // Each related part receives the table data and is written inside the table element,
        // before the closing tag.
        if (doc.getStyleBook().hasFilters()) {
            writeRelatedParts(os, ChartNamespaces.FILTER_PART, tableData);
        }
        if (doc.getStyleBook().hasSorts()) {
            writeRelatedParts(os, ChartNamespaces.SORT_PART, tableData);
        }
        if (doc.getStyleBook().hasSubtotals()) {
            writeRelatedParts(os, ChartNamespaces.SUBTOTAL_PART, tableData);
        }
        if (doc.getStyleBook().hasExtras()) {
            writeRelatedParts(os, ChartNamespaces.EXTRA_PART, tableData);
        }

        os.write("</".getBytes());
        os.write("table".getBytes());
        os.write(">".getBytes());
    }
}
