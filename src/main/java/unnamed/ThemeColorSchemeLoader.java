package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIStringItem;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles a shared string item (si element) of the shared strings part: each item is read into an
 * XPOIStringItem, which joins the workbook's shared strings when its element ends.
 */
public final class ThemeColorSchemeLoader extends ElementHandler {

	private static final XPOIFullName elementName = XPOIFullName.valueOf(
			"http://schemas.openxmlformats.org/spreadsheetml/2006/main", "si");

	private final WorkbookDocument workbook;
	private final Config config;

	public ThemeColorSchemeLoader(WorkbookDocument workbook, Config config) {
		this.workbook = workbook;
		this.config = config;
	}

	@Override
	public XPOIFullName getElementName() {
		return elementName;
	}

	@Override
	public XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
		XPOIStringItem item = new XPOIStringItem(workbook, config);
		item.parseElement(parser);
		return item;
	}
}
