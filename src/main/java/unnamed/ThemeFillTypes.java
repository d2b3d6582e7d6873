package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIRichTextRun;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles a rich text run (r element) of a shared, inline or comment string: the run joins the
 * string it belongs to.
 */
public final class ThemeFillTypes extends ElementHandler {

	private static final XPOIFullName elementName = XPOIFullName.valueOf(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main", "r");

	@Override
	public XPOIFullName getElementName() {
		return elementName;
	}

	@Override
	public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
		XPOIRichTextRun run = new XPOIRichTextRun(parser);
		if (parent instanceof RichTextString) {
			((RichTextString) parent).addRichTextRun(run);
		}
		return run;
	}
}
