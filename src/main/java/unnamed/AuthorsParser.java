/*
 * Handles the authors element of the SpreadsheetML main namespace. createObject wraps the pull
 * parser in a new XPOIAuthorsContainer. endElement receives the element that just closed and its
 * parent, and tells that parent to finishElement when the parent is such a container.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIAuthorsContainer;
import org.xmlpull.v1.XmlPullParser;

public final class AuthorsParser extends ElementHandler {

  private static final XPOIFullName authorsName =
      XPOIFullName.valueOf("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
                       "authors");

  @Override
  public final XPOIFullName getElementName() {
    return authorsName;
  }

  @Override
  public final XPOIStubObject createObject(XmlPullParser reader,
                                    XPOIStubObject parent) {
    return new XPOIAuthorsContainer(reader);
  }

  @Override
  public final void endElement(XmlPullParser reader,
                             XPOIStubObject element,
                             XPOIStubObject parent) {
    // Any other parent, or none, makes this end event a no-op.
    if (parent != null && parent instanceof XPOIAuthorsContainer) {
      ((XPOIAuthorsContainer) parent).finishElement();
    }
  }
}
