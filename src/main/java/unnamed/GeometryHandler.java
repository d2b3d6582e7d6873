/*
 * Parses a prstGeom element into a stub and copies its prst attribute onto the drawing's current
 * shape as the shape type.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

final class GeometryHandler extends ElementHandler {
	private DrawingHandler drawing;

	GeometryHandler(DrawingHandler drawing) {
		super();
		this.drawing = drawing;
	}

	@Override
	public XPOIFullName getElementName() {
		return DrawingHandler.prstGeom;
	}

	@Override
	public XPOIStubObject createObject(XmlPullParser p, XPOIStubObject parent) {
		// <a:prstGeom prst="straightConnector1"
		XPOIStubObject p2 = new XPOIStubObject();
		p2.parseElement(p);
		// This step is skipped when no shape has been recorded yet; the parsed stub is still
		// returned.
		if (drawing.shape != null)
			drawing.shape.setShapeType(p2.getAttribute("prst"));
		return p2;
	}

}
