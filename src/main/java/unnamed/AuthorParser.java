/*
 * Handles the author element of the SpreadsheetML main namespace: getElementName reports that
 * qualified name, and createObject builds an XPOIAuthor from the current pull parser without
 * looking at the parent.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIAuthor;
import org.xmlpull.v1.XmlPullParser;

public final class AuthorParser extends ElementHandler {

  private static final XPOIFullName authorName =
      XPOIFullName.valueOf("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
                       "author");

  @Override
  public final XPOIFullName getElementName() {
    return authorName;
  }

  @Override
  public final XPOIStubObject createObject(XmlPullParser reader,
                                    XPOIStubObject parent) {
    return new XPOIAuthor(reader);
  }
}
