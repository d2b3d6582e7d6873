package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIIndexedColors;
import org.xmlpull.v1.XmlPullParser;

public final class IndexedColorsParser extends ElementHandler {

	private static final XPOIFullName qualifiedName=XPOIFullName.a_2(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main","indexedColors");

	@Override
	public final XPOIFullName getFullName() {
		return qualifiedName;
	}

	@Override
	public final XPOIStubObject parse(XmlPullParser parser, XPOIStubObject xSuper) {
		// Works on XPOIIndexedColors before handing the element to the generic parse, whose result
		// is returned.
		XPOIIndexedColors.a_2();
		XPOIIndexedColors.b();
		XPOIIndexedColors.a_2().e();
		return super.parse(parser, xSuper);
	}
}
