/*
 * Sets the font name of the enclosing run properties from the val attribute of an rFont element,
 * returning the parsed node in every case.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIRunProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles the font name of run properties (rFont element).
 */
public final class ThemeFontParser extends ElementHandler {

	private static final XPOIFullName elementName = XPOIFullName.valueOf(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main", "rFont");

	@Override
	public XPOIFullName getElementName() {
		return elementName;
	}

	@Override
	public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
		XPOIStubObject element = super.createObject(parser, parent);
		String val = element.getAttribute("val");
		// A missing val or a parent other than run properties leaves the name unchanged.
		if (val != null && parent instanceof XPOIRunProperties) {
			((XPOIRunProperties) parent).setName(val);
		}
		return element;
	}
}
