/*
 * Parses a notes master reference and renames its plain id attribute to r:id so it is written back
 * in the relationship form.
 */
package org.apache.poi.xslf.model;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class NotesMasterId extends XPOIStubObject {

	private String relId;

	public NotesMasterId(XmlPullParser parser) {
		super(parser);
		if (hasAttribute("id")) {
			setAttribute("r:id", removeAttribute("id"));
		}
	}

}
