/*
 * Gathers the relationship ids of the slide master list's entries, in child order, once parsing
 * finishes, and exposes their count and values.
 */
package org.apache.poi.xslf.model;

import java.util.ArrayList;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class SlideMasterIdList extends XPOIStubObject {

	private ArrayList<String> slideMasterIds;

	public SlideMasterIdList(XmlPullParser parser) {
		super(parser);
		this.slideMasterIds = new ArrayList<String>();
	}

	public final int countSlideMasters() {
		return slideMasterIds.size();
	}

	public final Iterable<String> getSlideMasterIds() {
		return slideMasterIds;
	}

	@Override
	public final void finishElement() {
		super.finishElement();
		for (XPOIStubObject child : this) {
			// Entries are read as SlideId, so every child must be one or the cast fails.
			SlideId slideId = (SlideId) child;
			slideMasterIds.add(slideId.getRelId());
		}
	}

}
