/*
 * Turns the b element into the bold flag of its parent, cast to BooleanStyleObject, and returns
 * null instead of a stub; with no parent nothing is set.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public final class BoldParser extends ElementHandler {

  private static final XPOIFullName boldName =
      XPOIFullName.valueOf("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
                       "b");

  @Override
  public final XPOIFullName getElementName() {
    return boldName;
  }

  @Override
  public final XPOIStubObject createObject(XmlPullParser reader,
                                    XPOIStubObject parent) {
    XPOIStubObject self = super.createObject(reader, parent);
    if (parent != null) {
      // A missing val means bold. Otherwise only "true", "on" or "1" set it, and the match is
      // case-sensitive, so "0", "false" or "TRUE" all clear it.
      String val = self.getAttribute("val");
      ((BooleanStyleObject) parent).setBold(val == null ||
                                            val.equals("true") ||
                                            val.equals("on") ||
                                            val.equals("1"));
    }
    return null;
  }
}
