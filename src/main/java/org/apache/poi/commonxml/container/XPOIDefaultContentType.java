package org.apache.poi.commonxml.container;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Default entry of the package content types part: the content type of every part whose name ends with an extension.
 */
public class XPOIDefaultContentType extends XPOIStubObject {

	private static final long serialVersionUID = 1L;

	public static final XPOIFullName NAME = XPOIFullName.valueOf(
			"http://schemas.openxmlformats.org/package/2006/content-types", "Default");

	public XPOIDefaultContentType(XmlPullParser parser) {
		super(parser);
	}

	public XPOIDefaultContentType(String extension, String contentType) {
		super(NAME);
		setAttribute("Extension", extension);
		setAttribute("ContentType", contentType);
	}

	public final String getExtension() {
		return getAttribute("Extension");
	}

	public final String getContentType() {
		return getAttribute("ContentType");
	}
}
