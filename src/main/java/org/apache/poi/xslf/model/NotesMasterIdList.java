/*
 * Wraps the notes master list and, once its children are parsed, keeps a direct link to the
 * NotesMasterId among them.
 */
package org.apache.poi.xslf.model;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class NotesMasterIdList extends XPOIStubObject {

	private NotesMasterId notesMasterId;

	public NotesMasterIdList(XmlPullParser parser) {
		super(parser);
	}

	@Override
	public final void finishElement() {
		super.finishElement();
		// If several NotesMasterId children occur, the last one wins; with none, the field stays
		// null.
		for (XPOIStubObject child : this) {
			if (child instanceof NotesMasterId) {
				notesMasterId = (NotesMasterId) child;
			}
		}
	}
}
