/*
 * On each indexedColors element, empties the XPOIIndexedColors palette and marks it custom before
 * the stub is created. The rgbColor children that RgbColorParser handles afterwards then add to an
 * emptied palette and not to the earlier colors.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIIndexedColors;
import org.xmlpull.v1.XmlPullParser;

public final class IndexedColorsParser extends ElementHandler {

	private static final XPOIFullName qualifiedName=XPOIFullName.valueOf(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main","indexedColors");

	@Override
	public final XPOIFullName getElementName() {
		return qualifiedName;
	}

	@Override
	public final XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject xSuper) {
		XPOIIndexedColors.getInstance();
		XPOIIndexedColors.clearColors();
		XPOIIndexedColors.getInstance().setCustom();
		return super.createObject(parser, xSuper);
	}
}
