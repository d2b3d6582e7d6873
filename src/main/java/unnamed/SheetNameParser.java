package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIComments;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles the root of a sheet's comments part (comments element): the comments are built and
 * given to the sheet.
 */
public final class SheetNameParser extends ElementHandler {

	private static final XPOIFullName elementName = XPOIFullName.valueOf(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main", "comments");

	private final XPOISheet sheet;

	public SheetNameParser(XPOISheet sheet) {
		this.sheet = sheet;
	}

	@Override
	public XPOIFullName getElementName() {
		return elementName;
	}

	@Override
	public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
		XPOIComments comments = new XPOIComments(parser);
		if (sheet != null) {
			sheet.setComments(comments);
		}
		return comments;
	}
}
