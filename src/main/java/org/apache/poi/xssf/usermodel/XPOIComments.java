package org.apache.poi.xssf.usermodel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * The comments part of a sheet (comments element): its authors and its comment elements.
 */
public class XPOIComments extends XPOIStubObject {
	private XPOIAuthorsContainer authors;
	private final List<XPOIStubObject> comments = new ArrayList<XPOIStubObject>();

	public XPOIComments() {
		super();
	}

	public XPOIComments(XmlPullParser parser) {
		super(parser);
	}

	public final XPOIAuthorsContainer getAuthors() {
		return authors;
	}

	public final void setAuthors(XPOIAuthorsContainer authors) {
		this.authors = authors;
	}

	public final List<XPOIStubObject> getComments() {
		return comments;
	}

	public final void addComment(XPOIStubObject comment) {
		comments.add(comment);
	}

	/**
	 * Takes the authors and the comments of the commentList from the elements read.
	 */
	@Override
	public void finishElement() {
		super.finishElement();
		if (getChildren() == null) {
			return;
		}
		for (XPOIStubObject child : getChildren()) {
			if (child instanceof XPOIAuthorsContainer) {
				authors = (XPOIAuthorsContainer) child;
			} else if (child.getFullName() != null && "commentList".equals(child.getFullName().getLocalName())
					&& child.getChildren() != null) {
				comments.addAll(child.getChildren());
			}
		}
	}
}
