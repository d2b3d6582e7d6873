package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handler for a spreadsheetml wrapper element (sheetData, mergeCells, sheetViews, colors ...)
 * that keeps no node of its own: its children are read into the enclosing node.
 */
public final class PassThroughHandler extends ElementHandler {

	private final XPOIFullName qualifiedName;

	public PassThroughHandler(String localName) {
		qualifiedName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/spreadsheetml/2006/main", localName);
	}

	@Override
	public final XPOIFullName getElementName() {
		return qualifiedName;
	}

	@Override
	public final XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject parent) {
		return null;
	}
}
