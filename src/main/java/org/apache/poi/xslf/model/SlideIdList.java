/*
 * Keeps the slide list's SlideId children and a parallel list of their relationship ids, in order.
 * finishElement rebuilds that list from the children, so each move, insert or remove changes the
 * children first, clears the list and then calls finishElement to bring the two back in step.
 */
package org.apache.poi.xslf.model;

import java.util.ArrayList;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class SlideIdList extends XPOIStubObject {

	private ArrayList<String> slideIds;

	public SlideIdList(XmlPullParser parser) {
		super(parser);
		this.slideIds = new ArrayList<String>();
	}

	public final int countSlides() {
		return slideIds.size();
	}

	public final Iterable<String> getSlideIds() {
		return slideIds;
	}

	/**
	 * Counts only SlideId children, so index n is the n-th slide entry; an index past the last
	 * entry throws IndexOutOfBoundsException.
	 */
	public final String getSlideRelId(int index) {
		int counter = 0;
		for (XPOIStubObject child : this) {
			if (child instanceof SlideId) {
				if (counter++ == index) {
					return ((SlideId) child).getRelId();
				}
			}
		}
		throw new IndexOutOfBoundsException("No slide at index " + index);
	}

	@Override
	public final void finishElement() {
		super.finishElement();
		for (XPOIStubObject child : this) {
			// Every child must be a SlideId, or the cast fails.
			SlideId slideId = (SlideId) child;
			slideIds.add(slideId.getRelId());
		}
	}

	public final void moveSlide(int fromIndex, int toIndex) {
		XPOIStubObject slideId = children.remove(fromIndex);
		children.add(toIndex, slideId);
		slideIds.clear();
		finishElement();
	}

	public final void insertSlide(int idx, String relationshipId) {
		// calculate the slide's entry in sldIdLst
		int id = 255;
		for (XPOIStubObject child : this) {
			id = (child instanceof SlideId) ? Math.max(id, Integer.parseInt(((SlideId) child).getId())) : id;
		}

		// add a new sldId element
		SlideId slideId = new SlideId(Integer.toString(++id), relationshipId);
		children.add(idx, slideId);
		slideIds.clear();
		finishElement();
	}

	public final void removeSlide(String relId) {
		// find the sldId
		int i = 0;
		for (XPOIStubObject child : this) {
			if (!(child instanceof SlideId)) {
				continue;
			}
			SlideId slideId = (SlideId) child;
			if (slideId.getRelId().equals(relId)) {
				break;
			}
			i++;
		}
		children.remove(i);
		slideIds.clear();
		finishElement();
	}
}
