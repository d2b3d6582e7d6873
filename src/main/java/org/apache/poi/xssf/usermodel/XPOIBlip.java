package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * The image fill of a picture (blipFill element) with the bytes of the embedded image.
 */
public class XPOIBlip extends XPOIStubObject {
	private byte[] data;

	public XPOIBlip(XmlPullParser parser) {
		super(parser);
	}

	public final byte[] getData() {
		return data;
	}

	public final void setData(byte[] data) {
		this.data = data;
	}
}
