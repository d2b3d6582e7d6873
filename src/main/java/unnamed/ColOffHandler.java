/*
 * Parses each colOff element into a column offset node built from this handler and the parser, and
 * returns that node without attaching it to the parent.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.XSSFDrawingWalker;
import org.xmlpull.v1.XmlPullParser;

public final class ColOffHandler extends ElementHandler {

	ColOffHandler(DrawingHandler drawing) {
		super();
		this.drawing = drawing;
	}

	@Override
	public XPOIFullName getElementName() {
		return DrawingHandler.colOff;
	}

	@Override
	public XPOIStubObject createObject(XmlPullParser p, XPOIStubObject parent) {
		XPOIStubObject colOffValue = new XSSFDrawingWalker.ColumnOffsetNode(this, p);
		colOffValue.parseElement(p);
		return colOffValue;
	}

	private DrawingHandler drawing;
}
