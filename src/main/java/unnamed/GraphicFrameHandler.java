/*
 * Parses each graphicFrame element into a generic stub node and returns it without touching the
 * drawing or the parent object.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

final class GraphicFrameHandler extends ElementHandler{

	GraphicFrameHandler(DrawingHandler  drawing) {
		super();
		this.drawing = drawing;
	}

	@Override
	public XPOIFullName getElementName() {
		return DrawingHandler.graphicFrame;
	}

	@Override
	public XPOIStubObject createObject(XmlPullParser p, XPOIStubObject parent) {
		XPOIStubObject graphicFrame = new XPOIStubObject(p);
		graphicFrame.parseElement(p);
		return graphicFrame;
	}

	private DrawingHandler drawing;
}
