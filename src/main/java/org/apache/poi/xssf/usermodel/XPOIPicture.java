package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * A picture of a drawing (pic element) with its image fill.
 */
public class XPOIPicture extends XPOIStubObject {
	private XPOIBlip blip;

	public XPOIPicture(XmlPullParser parser) {
		super(parser);
	}

	public final XPOIBlip getBlip() {
		return blip;
	}

	public final void setBlip(XPOIBlip blip) {
		this.blip = blip;
	}

	/**
	 * The image bytes, null while no image was loaded.
	 */
	public final byte[] getData() {
		return blip != null ? blip.getData() : null;
	}
}
