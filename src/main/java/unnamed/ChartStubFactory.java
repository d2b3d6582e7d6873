/*
 * Turns table and table style elements read from a pull parser into model objects, chosen by the
 * element's name alone. Table properties, rows, cells, cell properties, the style list and each
 * style get their own types. Border elements become plain stub objects. Each style part, such as
 * whole table, bands, first and last rows or columns and cell text style, becomes a roundtrip
 * container. An element name not listed gives null.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.TableProperties;
import org.apache.poi.xslf.model.TableStyle;
import org.apache.poi.xslf.model.TableStyleList;
import org.apache.poi.xslf.model.XSLFRoundtripContainer;
import org.apache.poi.xslf.usermodel.TableCell;
import org.apache.poi.xslf.usermodel.TableCellProperties;
import org.apache.poi.xslf.usermodel.TableRow;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds the parts of tables and table styles: table properties, rows, cells, cell properties
 * and borders, and the table style list with its styles and style parts.
 */
public final class ChartStubFactory extends LeafProcessor {

    /**
     * The name given here is handed to the superclass unchanged; this class keeps no state of its
     * own.
     */
    public ChartStubFactory(XPOIFullName currentName) {
        super(currentName);
    }

    /**
     * Maps the element's local name to its model type; an element this factory does not know
     * gives null.
     */
    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parentStub) {
        // Names are compared exactly and case-sensitively, and the first match decides the type.
        // For example, "band2V" gives a roundtrip container, "tr" gives a table row, and "tbl"
        // matches no branch and gives null. The new object is returned without being parsed
        // further here.
        if (xpp.getName().equals("tblPr"))
            return new TableProperties(xpp);
        else if (xpp.getName().equals("tc"))
            return new TableCell(xpp);
        else if (xpp.getName().equals("tcPr"))
            return new TableCellProperties(xpp);
        else if (xpp.getName().equals("tr"))
            return new TableRow(xpp);
        else if (xpp.getName().equals("tcBdr"))
            return new XPOIStubObject(xpp);
        else if (xpp.getName().equals("tcStyle"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("tcTxStyle"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("tblStyleLst"))
            return new TableStyleList(xpp);
        else if (xpp.getName().equals("tblStyle"))
            return new TableStyle(xpp);
        else if (xpp.getName().equals("wholeTbl"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("band1H"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("band1V"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("band2H"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("band2V"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("firstCol"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("firstRow"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("lastCol"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("lastRow"))
            return new XSLFRoundtripContainer(xpp);
        else if (xpp.getName().equals("neCell"))
            return new XSLFRoundtripContainer(xpp);
        else
            return null;
    }
}
