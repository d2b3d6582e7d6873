/*
 * Represents one Override element of the package content-types part, which gives the content type
 * of a single named part through its PartName and ContentType attributes. An instance is built
 * either from a pull parser (through the base class) or from the two strings directly.
 */
package org.apache.poi.commonxml.container;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Override entry of the package content types part: the content type of one named part.
 */
public class XPOIOverrideContentType extends XPOIStubObject {

	private static final long serialVersionUID = 1L;

	public static final XPOIFullName NAME = XPOIFullName.valueOf(
			"http://schemas.openxmlformats.org/package/2006/content-types", "Override");

	public XPOIOverrideContentType(XmlPullParser parser) {
		super(parser);
	}

	/**
	 * Builds a new element under NAME, with both values stored as attributes.
	 */
	public XPOIOverrideContentType(String partname, String contentType) {
		super(NAME);
		setAttribute("PartName", partname);
		setAttribute("ContentType", contentType);
	}

	public final String getPartName() {
		return getAttribute("PartName");
	}

	public final String getContentType() {
		return getAttribute("ContentType");
	}
}
