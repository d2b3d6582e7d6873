package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIInlineString;
import org.apache.poi.xssf.usermodel.XPOIRichTextRun;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles the text (t element) of a string or of one of its runs: once the element is read, its
 * text goes to the run, the inline string, or the string item it belongs to.
 */
public final class ThemeBackground extends ElementHandler {

	private static final XPOIFullName elementName = XPOIFullName.valueOf(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main", "t");

	@Override
	public XPOIFullName getElementName() {
		return elementName;
	}

	@Override
	public void endElement(XmlPullParser parser, XPOIStubObject parent, XPOIStubObject child) {
		super.endElement(parser, parent, child);
		String text = child != null ? child.getAttribute("text") : null;
		if (text == null || parent == null) {
			return;
		}
		if (parent instanceof XPOIRichTextRun) {
			((XPOIRichTextRun) parent).setText(text);
		} else if (parent instanceof XPOIInlineString) {
			((XPOIInlineString) parent).setText(text);
		} else {
			parent.setAttribute("text", text);
		}
	}
}
