/*
 * Attaches the colour of a color element to the run properties or font that contains it; for a
 * parent of another kind the element node is still returned, with no colour set.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIColor;
import org.apache.poi.xssf.usermodel.XPOIFont;
import org.apache.poi.xssf.usermodel.XPOIRunProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles a colour (color element) of run properties or of a style sheet font.
 */
public final class ThemeColorParser extends ElementHandler {

	private static final XPOIFullName elementName = XPOIFullName.valueOf(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main", "color");

	@Override
	public XPOIFullName getElementName() {
		return elementName;
	}

	@Override
	public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
		XPOIStubObject element = super.createObject(parser, parent);
		// Each parent gets its own XPOIColor wrapping the same parsed node.
		if (parent instanceof XPOIRunProperties) {
			((XPOIRunProperties) parent).setColor(new XPOIColor(element));
		} else if (parent instanceof XPOIFont) {
			((XPOIFont) parent).setColor(new XPOIColor(element));
		}
		return element;
	}
}
