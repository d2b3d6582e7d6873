/*
 * Reads a workbookView element and passes its activeTab to the WorkbookDocument given at
 * construction, as the active sheet index; null is returned instead of a stub.
 */
package unnamed;

import java.io.IOException;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public final class WorkbookViewParser extends ElementHandler {

  private static final XPOIFullName workbookViewName =
      XPOIFullName.valueOf("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
                       "workbookView");
  /**
   * Marked transient, so Java serialization of this handler leaves it out; it is assigned only in
   * the constructor.
   */
  private transient WorkbookDocument workbook;

  public WorkbookViewParser(WorkbookDocument workbook) {
    this.workbook = workbook;
  }

  @Override
  public final XPOIFullName getElementName() {
    return workbookViewName;
  }

  @Override
  public final XPOIStubObject createObject(XmlPullParser reader,
                                    XPOIStubObject parent) {
    XPOIStubObject self = super.createObject(reader, parent);
    String activeTabValue = self.getAttribute("activeTab");
    // A missing activeTab selects sheet 0; a non-numeric value makes parseInt throw
    // NumberFormatException out of createObject.
    int activeTab = activeTabValue != null ? Integer
                                               .parseInt(activeTabValue) : 0;
    try {
      // keeps the IOException handler reachable for the compiler
      if (false) {
        throw (IOException) null;
      }
      workbook.setActiveSheetIndex(activeTab);
    }
    catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }
}
