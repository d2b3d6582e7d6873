/*
 * Reads a selection element and records its active cell on the sheet two levels up. The reference
 * is parsed into row and column indices, each lowered by one, and they are stored only when the
 * parent's parent is an XPOISheet. Null is returned, so no stub is kept.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.xmlpull.v1.XmlPullParser;

public final class SelectionParser extends ElementHandler {

  private static XPOIFullName selectionName =
      XPOIFullName.valueOf("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
                       "selection");

  @Override
  public final XPOIFullName getElementName() {
    return selectionName;
  }

  @Override
  public final XPOIStubObject createObject(XmlPullParser reader,
                                    XPOIStubObject parent) {
    XPOIStubObject self = super.createObject(reader, parent);
    String activeCellRef = self.getAttribute("activeCell");
    if (activeCellRef == null) {
      // With no activeCell the top-left cell A1 is used.
      activeCellRef = "A1";
    }
    if (parent != null) {
      int row = CellRefs.parseRowIndex(activeCellRef) - 1;
      int col = CellRefs.parseColumnIndex(activeCellRef) - 1;
      // Any other grandparent, or none, drops the parsed cell.
      if (parent.getParent() != null &&
          parent.getParent() instanceof XPOISheet) {
        XPOISheet sheet = (XPOISheet) parent.getParent();
        sheet.setActiveColumnNumber((short) col);
        sheet.setActiveRowNumber(row);
      }
    }
    return null;
  }
}
