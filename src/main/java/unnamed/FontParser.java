package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIFont;
import org.apache.poi.xssf.usermodel.XPOIFontsContainer;
import org.xmlpull.v1.XmlPullParser;

public final class FontParser extends ElementHandler {

	private static final XPOIFullName qualifiedName=XPOIFullName.a_2(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main","font");
	@Override
	public final XPOIFullName getFullName() {
		return qualifiedName;
	}
	
	/**
	 * Unlike the handlers that only set a flag, this builds a font from the current element,
	 * passes it to XPOIFontsContainer and returns it.
	 */
	@Override
	public final XPOIStubObject parse(XmlPullParser parser, XPOIStubObject xSuper) {
		XPOIFont out = new XPOIFont(parser);
		XPOIFontsContainer.a_2();
		XPOIFontsContainer.a_3(out);
		return out;
	}
}
