/*
 * Turns a blipFill element into a parsed XPOIBlip and, when the enclosing object is a picture,
 * sets that blip on the picture so the picture and its fill stay linked.
 */
package unnamed;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIBlip;
import org.apache.poi.xssf.usermodel.XPOIPicture;
import org.xmlpull.v1.XmlPullParser;

final class BlipHandler extends ElementHandler {
	private DrawingHandler drawing;
	


	BlipHandler(DrawingHandler drawing) {
		super();
		this.drawing = drawing;
	}

	@Override
	public XPOIFullName getElementName() {
		return DrawingHandler.blipFill;
	}

	/**
	 * blipFill (Picture Fill)
	 * <blipFill dpi=" . . . "
              rotWithShape=" . . . ">
    			<blip>
        		. . .
    			</blip>
    			<srcRect
        		. . .
    			<tile
        		. . .
           </blipFill>
	 */
	@Override
	public XPOIStubObject createObject(XmlPullParser p, XPOIStubObject parent) {
		XPOIBlip blip = new XPOIBlip(p);
		blip.parseElement(p);
		// Under any other parent, or with none, the blip is still parsed and returned but is
		// attached to nothing, so the picture keeps whatever blip it already had.
		if(parent !=null && parent instanceof XPOIPicture)
		 {
			XPOIPicture p2 = (XPOIPicture)parent;
			p2.setBlip(blip);
		 }
		return blip;
	}

}
