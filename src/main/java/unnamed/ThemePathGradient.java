/*
 * Passes the val of a vertAlign element, wrapped in an XPOIVertAlign, to the enclosing run
 * properties or style sheet font, and returns the parsed node.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIFont;
import org.apache.poi.xssf.usermodel.XPOIRunProperties;
import org.apache.poi.xssf.usermodel.XPOIVertAlign;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles the vertical alignment (vertAlign element: superscript or subscript) of run properties
 * or of a style sheet font.
 */
public final class ThemePathGradient extends ElementHandler {

	private static final XPOIFullName elementName = XPOIFullName.valueOf(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main", "vertAlign");

	@Override
	public XPOIFullName getElementName() {
		return elementName;
	}

	@Override
	public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
		XPOIStubObject element = super.createObject(parser, parent);
		String val = element.getAttribute("val");
		// Unlike the sibling handlers there is no null check here, so a vertAlign without val
		// still sets an alignment built from null; a parent of any other type gets nothing.
		if (parent instanceof XPOIRunProperties) {
			((XPOIRunProperties) parent).setVertAlign(new XPOIVertAlign(val));
		} else if (parent instanceof XPOIFont) {
			((XPOIFont) parent).setVertAlign(new XPOIVertAlign(val));
		}
		return element;
	}
}
