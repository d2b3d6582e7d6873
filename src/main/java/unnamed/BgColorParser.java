/*
 * Reads a bgColor element. The generic stub built by the base handler is wrapped in an XPOIColor
 * and set as the background colour of the parent, which is cast to XPOIPatternFill. Null is
 * returned, so the colour is held only by the fill.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIColor;
import org.apache.poi.xssf.usermodel.XPOIPatternFill;
import org.xmlpull.v1.XmlPullParser;

public final class BgColorParser extends ElementHandler {

  private static final XPOIFullName bgColorName =
      XPOIFullName.valueOf("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
                       "bgColor");

  @Override
  public final XPOIFullName getElementName() {
    return bgColorName;
  }

  @Override
  public final XPOIStubObject createObject(XmlPullParser reader,
                                    XPOIStubObject parent) {
    XPOIStubObject self = super.createObject(reader, parent);
    XPOIColor color = new XPOIColor(self);
    ((XPOIPatternFill) parent).setBgColor(color);
    return null;
  }
}
