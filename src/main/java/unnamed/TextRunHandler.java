/*
 * Wraps the text run element t in an XSSFChartWalker.TitleTextNode that receives this handler,
 * then parses it; curObj is never read, so no parent is updated.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.XSSFChartWalker;
import org.xmlpull.v1.XmlPullParser;

public final class TextRunHandler extends ElementHandler {

	private ChartSpaceParser parent;

	TextRunHandler(ChartSpaceParser parent) {
		this.parent = parent;
	}

	@Override
	public XPOIFullName getElementName() {
		// The name is built from a hard-coded DrawingML namespace rather than a ChartSpaceParser
		// constant.
		return XPOIFullName.valueOf("http://schemas.openxmlformats.org/drawingml/2006/main", "t");
	}
	
	@Override
	public XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject curObj) {
		XPOIStubObject cur = new XSSFChartWalker.TitleTextNode(this,xpp);
		cur.parseElement(xpp);
		
		return cur;
	}
}
