/*
 * Turns the condense flag of the enclosing run properties on or off from a condense element and
 * returns the parsed node.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIRunProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles the condense flag (condense element) of run properties: a missing val, "1", "true" or
 * "on" turns it on.
 */
public final class ThemeOutline extends ElementHandler {

	private static final XPOIFullName elementName = XPOIFullName.valueOf(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main", "condense");

	@Override
	public XPOIFullName getElementName() {
		return elementName;
	}

	@Override
	public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
		XPOIStubObject element = super.createObject(parser, parent);
		String val = element.getAttribute("val");
		// Any other val, such as "0", "false" or "off", turns it off; parents that are not run
		// properties are left alone.
		if (parent instanceof XPOIRunProperties) {
			((XPOIRunProperties) parent).setCondense(val == null || "1".equals(val) || "true".equals(val)
					|| "on".equals(val));
		}
		return element;
	}
}
