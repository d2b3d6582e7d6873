/*
 * Adds one XPOIColor, built from the rgb attribute of an rgbColor element, to the shared
 * XPOIIndexedColors palette. IndexedColorsParser empties that palette when indexedColors starts.
 * The stub is returned, so the element stays in the tree.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIColor;
import org.apache.poi.xssf.usermodel.XPOIIndexedColors;
import org.xmlpull.v1.XmlPullParser;

public final class RgbColorParser extends ElementHandler {

	private static final XPOIFullName qualifiedName=XPOIFullName.valueOf(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main","rgbColor");
	
	@Override
	public final XPOIFullName getElementName() {
		return qualifiedName;
	}
	
	@Override
	public final XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject xSuper) {
		XPOIStubObject xRet = super.createObject(parser, xSuper);
		String rgb = xRet.getAttribute("rgb");
		XPOIColor clr = new XPOIColor(rgb);
		XPOIIndexedColors.getInstance();
		XPOIIndexedColors.addColor(clr);
		return xRet;
	}
}
