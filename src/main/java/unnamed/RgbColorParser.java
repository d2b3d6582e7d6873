package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIColor;
import org.apache.poi.xssf.usermodel.XPOIIndexedColors;
import org.xmlpull.v1.XmlPullParser;

public final class RgbColorParser extends ElementHandler {

	private static final XPOIFullName qualifiedName=XPOIFullName.a_2(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main","rgbColor");
	
	@Override
	public final XPOIFullName getFullName() {
		return qualifiedName;
	}
	
	@Override
	public final XPOIStubObject parse(XmlPullParser parser, XPOIStubObject xSuper) {
		XPOIStubObject xRet = super.parse(parser, xSuper);
		String rgb = xRet.a_18("rgb");
		// Each rgbColor adds one XPOIColor built from its rgb value. The generic element from
		// super.parse is returned, not the colour.
		XPOIColor clr = new XPOIColor(rgb);
		XPOIIndexedColors.a_2();
		XPOIIndexedColors.a(clr);
		return xRet;
	}
}
