/*
 * Builds an XPOILeftBorder from each left element, passing it the XPOICellBorders last given to
 * setBorders. That instance is static and shared by every handler, so setBorders has to run before
 * the left elements are parsed.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOICellBorders;
import org.apache.poi.xssf.usermodel.XPOILeftBorder;
import org.xmlpull.v1.XmlPullParser;

public final class LeftBorderParser extends ElementHandler {
	
	private static final XPOIFullName qualifiedName=XPOIFullName.valueOf(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main","left");
	private static XPOICellBorders borders;
	public final static void setBorders(XPOICellBorders inst) {
		borders = inst;
	}
	
	@Override
	public final XPOIFullName getElementName() {
		return qualifiedName;
	}
	
	@Override
	public final XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject xSuper) {
		xSuper = new XPOILeftBorder(parser,borders);
		return xSuper;
	}
}
