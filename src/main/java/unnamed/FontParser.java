/*
 * Handles each spreadsheetml font element by building an XPOIFont from the parser and adding it to
 * XPOIFontsContainer. The new font is returned as the element's stub object.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIFont;
import org.apache.poi.xssf.usermodel.XPOIFontsContainer;
import org.xmlpull.v1.XmlPullParser;

public final class FontParser extends ElementHandler {

	private static final XPOIFullName qualifiedName=XPOIFullName.valueOf(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main","font");
	@Override
	public final XPOIFullName getElementName() {
		return qualifiedName;
	}
	
	@Override
	public final XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject xSuper) {
		XPOIFont out = new XPOIFont(parser);
		// getInstance is called before the static addFont, and its result is not kept.
		XPOIFontsContainer.getInstance();
		XPOIFontsContainer.addFont(out);
		return out;
	}
}
