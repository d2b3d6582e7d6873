/*
 * Parses a pic element into an XPOIPicture and, when its parent is an anchor, sets the picture on
 * that anchor. The blipFill handler sets a blip on any XPOIPicture parent it is given.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIAnchor;
import org.apache.poi.xssf.usermodel.XPOIPicture;
import org.xmlpull.v1.XmlPullParser;

final class PictureHandler extends ElementHandler{
	private DrawingHandler drawing;
	
	PictureHandler(DrawingHandler  drawing) {
		super();
		this.drawing = drawing;
	}

	@Override
	public XPOIFullName getElementName() {
		return DrawingHandler.pic;
	}

	@Override
	public XPOIStubObject createObject(XmlPullParser p, XPOIStubObject parent) {
		XPOIPicture picture = new XPOIPicture(p);
		picture.parseElement(p);
		// Unlike the shape handlers, this one parses and returns the picture even when there is no
		// anchor parent.
		if(parent !=null && parent instanceof XPOIAnchor)
		 {
			XPOIAnchor descriptor = (XPOIAnchor)parent;
			descriptor.setPicture(picture);
		 }
		return picture;
		
	}

}
