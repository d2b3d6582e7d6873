/*
 * Creates and parses an XPOIShape for an sp element only when its parent is an anchor, setting it
 * both on that anchor and as the drawing's current shape, which a later prstGeom updates with its
 * preset type.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIAnchor;
import org.apache.poi.xssf.usermodel.XPOIShape;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handles the sp (shape) element and attaches the new shape to its anchor.
 */
final class DrawingShapeHandler extends ElementHandler {
	private DrawingHandler drawing;

	DrawingShapeHandler(DrawingHandler drawing) {
		super();
		this.drawing = drawing;
	}

	@Override
	public XPOIFullName getElementName() {
		return DrawingHandler.sp;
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
		// Under any other parent the element is not parsed here, and the last stored shape, or
		// null, is returned as the node.
		return drawing.shape;
	}

}
