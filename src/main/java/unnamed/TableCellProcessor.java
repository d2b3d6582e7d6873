/*
 * Handles each w:tc element by building an XTableCell from the parser, handing it the context
 * SectionProcessor.contextOf finds for the parent node.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.XTableCell;
import org.xmlpull.v1.XmlPullParser;

/**
 * Builds an XTableCell from a w:tc element, in the context of its table.
 */
public final class TableCellProcessor extends ElementHandler {
    private static final XPOIFullName NAME = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tc");

    @Override
    public XPOIFullName getElementName() {
        return NAME;
    }

    @Override
    public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parent) {
        // Null is passed as the second argument to contextOf; the cell reads its own element from
        // the parser.
        return new XTableCell(xpp, SectionProcessor.contextOf(parent, null));
    }
}
