/*
 * Builds an XPOIAnchor for each twoCellAnchor element and stores it in the shared DrawingHandler,
 * where the chart link handler later reads drawing.anchor to attach a chart.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIAnchor;
import org.xmlpull.v1.XmlPullParser;

final class AnchorHandler extends ElementHandler {

	AnchorHandler(DrawingHandler drawing) {
		super();
		this.drawing = drawing;
	}

	@Override
	public XPOIFullName getElementName() {
		return DrawingHandler.twoCellAnchor;
	}

	@Override
	public XPOIStubObject createObject(XmlPullParser p, XPOIStubObject parent) {
		drawing.anchor = new XPOIAnchor(p);
		drawing.anchor.parseElement(p);
		return drawing.anchor;
	}

	private DrawingHandler drawing;
}
