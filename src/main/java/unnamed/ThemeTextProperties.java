/*
 * Creates the run properties object for an rPr element and hands it to the rich text run that
 * contains it.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIRichTextRun;
import org.apache.poi.xssf.usermodel.XPOIRunProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles the run properties (rPr element) of a rich text run.
 */
public final class ThemeTextProperties extends ElementHandler {

	private static final XPOIFullName elementName = XPOIFullName.valueOf(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main", "rPr");

	@Override
	public XPOIFullName getElementName() {
		return elementName;
	}

	@Override
	public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
		// Returned even outside a run, so it can be the parent that the rFont, color and other
		// run-property handlers test for.
		XPOIRunProperties properties = new XPOIRunProperties(parser);
		if (parent instanceof XPOIRichTextRun) {
			((XPOIRichTextRun) parent).setRunProperties(properties);
		}
		return properties;
	}
}
