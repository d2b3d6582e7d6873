/*
 * Reads a sheet's autoFilter element. The range in its ref attribute is split into first and last
 * cell references, stored on a new XPOIAutoFilter, and that filter is attached to the parent
 * XPOISheet. createObject always returns null, so no stub stands for the element.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIAutoFilter;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.xmlpull.v1.XmlPullParser;

public final class AutoFilterParser extends ElementHandler {

  private static final XPOIFullName autoFilterName =
      XPOIFullName.valueOf("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
                       "autoFilter");

  @Override
  public final XPOIFullName getElementName() {
    return autoFilterName;
  }

  @Override
  public final XPOIStubObject createObject(XmlPullParser reader,
                                    XPOIStubObject parent) {
    // Any parent that is not a sheet, null included, is only logged.
    if (!(parent instanceof XPOISheet)) {
      AppLog.logErrorMessage("Parent object must be instance of XPOISheet!");
    }
    else {
      XPOIStubObject self = super.createObject(reader, parent);
      // Without ref there is no range, so the sheet gets no filter.
      if (self != null && self.hasAttribute("ref")) {
        XPOIAutoFilter container = new XPOIAutoFilter(reader);
        String ref = self.getAttribute("ref");
        container.setLeftTopValue(CellRefs.getFirstCellRef(ref));
        container.setRightBottomValue(CellRefs.getLastCellRef(ref));
        ((XPOISheet) parent).setAutoFilter(container);
      }
    }
    return null;
  }
}
