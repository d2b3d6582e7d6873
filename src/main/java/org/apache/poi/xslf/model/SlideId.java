/*
 * Represents one slide list entry with a numeric id and a relationship id, kept both as fields and
 * as the attributes that are written back.
 */
package org.apache.poi.xslf.model;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideNames;

public class SlideId extends XPOIStubObject {

	private String id;
	private String relId;

	public SlideId(String id, String relId) {
		super(SlideNames.SLIDE_ID);
		this.id = id;
		this.relId = relId;
		setAttribute("r:id", relId);
		if (id != null) {
			setAttribute("id", id);
		}
	}

	public SlideId(XmlPullParser parser) {
		super(parser);
		// Drops the attributes copied during parsing so that only id and r:id, in normalized form,
		// remain.
		if (attributes != null) {
			attributes.clear();
		}
		id = parser.getAttributeValue("", "id");
		// The relationship id is read from the relationships namespace and stored under the r:id
		// key.
		relId = parser.getAttributeValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
		setAttribute("r:id", relId);
		if (id != null) {
			setAttribute("id", id);
		}
	}

	public final String getId() {
		return id;
	}

	public final String getRelId() {
		return relId;
	}
}
