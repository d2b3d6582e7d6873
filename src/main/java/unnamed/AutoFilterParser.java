package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIAutoFilter;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.xmlpull.v1.XmlPullParser;

public final class AutoFilterParser extends ElementHandler {

  private static final XPOIFullName autoFilterName =
      XPOIFullName.a_2("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
                       "autoFilter");

  @Override
  public final XPOIFullName getElementName() {
    return autoFilterName;
  }

  @Override
  public final XPOIStubObject parse(XmlPullParser reader,
                                    XPOIStubObject parent) {
    // autoFilter is accepted only under a sheet. Otherwise an error is logged and nothing is kept.
    if (!(parent instanceof XPOISheet)) {
      AppLog.logErrorMessage("Parent object must be instance of XPOISheet!");
    }
    else {
      XPOIStubObject self = super.parse(reader, parent);
      // A filter without ref is dropped. The ref range is split into its first and last cell refs
      // on the container. Always returns null.
      if (self != null && self.a_21("ref")) {
        XPOIAutoFilter container = new XPOIAutoFilter(reader);
        String ref = self.a_18("ref");
        container.a(CellRefs.getFirstCellRef(ref));
        container.b_2(CellRefs.getLastCellRef(ref));
        ((XPOISheet) parent).a(container);
      }
    }
    return null;
  }
}
