/*
 * Creates an XPOIShape for a cxnSp element only when its parent is an anchor, parses it, sets it
 * on that anchor and records it as the drawing's current shape, which the geometry handler then
 * updates.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIAnchor;
import org.apache.poi.xssf.usermodel.XPOIShape;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles the cxnSp (connection shape) element.
 */
final class ConnectorShapeHandler extends ElementHandler {
	private DrawingHandler drawing;

	ConnectorShapeHandler(DrawingHandler drawing) {
		super();
		this.drawing = drawing;
	}

	@Override
	public XPOIFullName getElementName() {
		return DrawingHandler.cxnSp;
	}

	@Override
	public XPOIStubObject createObject(XmlPullParser p, XPOIStubObject parent) {
		if(parent !=null && parent instanceof XPOIAnchor)
		 {
			XPOIAnchor anchor  = (XPOIAnchor)parent;
			this.drawing.shape = new XPOIShape(anchor);
			this.drawing.shape.parseElement(p);
			anchor.setShape(this.drawing.shape);
		 }
		// Under any other parent nothing is parsed, and the previously stored shape, which may be
		// null, is returned.
		return drawing.shape;
	}

}
