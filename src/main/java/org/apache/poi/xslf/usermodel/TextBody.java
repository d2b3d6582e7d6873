/*
 * Holds a text body: optional body properties, an optional list style and an ordered list of
 * paragraphs. During parsing, addChild2 sends each child to its field, and getChildren2 returns
 * them for output in the order properties, list style, paragraphs. Paragraphs can be found by
 * position or by uid, and the insert and set methods also make this body the paragraph's parent.
 * The inset, wrap and anchor setters create body properties when none exist, while the getters
 * then return null, or "t" for the anchor.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.Ruler;
import unnamed.SlideNames;

public class TextBody extends XSLFFullRoundtripContainer implements Cloneable {

	public final int getTextBoxType() {
		return this.textBoxType2003;
	}

	/**
	 * A linear search that returns the list position of the paragraph with this uid, throwing
	 * rather than returning -1 when none matches.
	 */
	public final int getParagraphIndex(int paragraphUidId) {
		if (paragraphs == null) {
			throw new IllegalStateException("Could not get paragraph from empty text body");
		}

		for (int paragraphIndex = 0; paragraphIndex < paragraphs.size(); paragraphIndex++) {
			Paragraph nextParagraph = paragraphs.get(paragraphIndex);

			if (nextParagraph.uid == paragraphUidId) {
				return paragraphIndex;
			}
		}

		throw new IllegalArgumentException("Paragraph UID does not exist in text body");
	}

	public final Ruler getRuler() {
		return ruler;
	}

	public final Integer getInsetBottom() {
		return properties != null ? properties.getBIns() : null;
	}

	public final String getVerticalAnchor() {
		return properties != null ? properties.getAnchor() : "t";
	}

	public TextBody() {
		super(SlideNames.TXBODY);

		// A new body starts with text box type 4, which setTextBoxType can change.
		this.textBoxType2003 = 4;
	}

	public TextBody(XmlPullParser xpp) {
		super(xpp);
		this.textBoxType2003 = 4;
	}

	// ------------------ Fields: ---------------------
	private List<Paragraph> paragraphs = new ArrayList<Paragraph>();

	private BodyProperties properties;

	private ListStyle lstStyle;

	private Ruler ruler;

	private int textBoxType2003;

	// -----------------------------------------------

	@Override
	public final Hashtable<String, String> getAttributes() {

		// Reports no attributes by returning null.
		return null;
	}

	@Override
	public final List<XPOIStubObject> getChildren2() {
		List<XPOIStubObject> returnList = new ArrayList<XPOIStubObject>();

		if (properties != null) {
			returnList.add(properties);
		}

		if (lstStyle != null) {
			returnList.add(lstStyle);
		}

		// Paragraphs come last, after the properties and list style, when written.
		returnList.addAll(paragraphs);
		
		return returnList;
	}

	@Override
	protected final void addParsedAttribute(String attName, String attPrefix, String attValue) {
	}

	public final void setParagraphs(List<Paragraph> paragraphs) {
		this.paragraphs = paragraphs;
	}

	public final void setBodyProperties(BodyProperties properties2) {
		this.properties = properties2;
	}

	public final void setListStyle(ListStyle lstStyle2) {
		this.lstStyle = lstStyle2;
	}

	/**
	 * Replaces the paragraph at this index, which must already exist.
	 */
	public final void setParagraph(Paragraph paragraph, int paragraphIndex) {
		paragraphs.set(paragraphIndex, paragraph);
		paragraph.setParent(this);
	}

	@Override
	protected final void addChild2(XPOIStubObject newChild) {
		if (newChild instanceof BodyProperties) {
			properties = (BodyProperties) newChild;
		} else if (newChild instanceof ListStyle) {
			lstStyle = (ListStyle) newChild;
		} else if (newChild instanceof Paragraph) {
			// The parent is set as the paragraph is added, so the paragraph can reach this body.
			newChild.setParent(this);
			paragraphs.add((Paragraph) newChild);
		}

	}

	public final Integer getInsetTop() {
		return properties != null ? properties.getTIns() : null;
	}

	/**
	 * Unlike getParagraphIndex, returns null when no paragraph has this uid.
	 */
	public final Paragraph getParagraphByUid(int uid) {
		for (Paragraph paragraph : paragraphs) {
			if (paragraph.uid == uid) {
				return paragraph;
			}
		}

		return null;
	}

	@Override
	public final void resetState() {
		// Only the paragraph list is reset; the body properties, list style and ruler are kept.
		paragraphs = new ArrayList<Paragraph>();
	}

	public final Paragraph removeParagraph(int paragraphIndex) {
		return paragraphs.remove(paragraphIndex);
	}

	public final void setInsetTop(Integer insetTop) {
		// Creates empty body properties first, so the inset can be stored even for a body parsed
		// without them.
		if (properties == null) {
			properties = new BodyProperties();
		}

		properties.setTIns(insetTop);
	}

	public final void setWrapMode(String wrapMode) {
		if (properties == null) {
			properties = new BodyProperties();
		}

		properties.setWrap(wrapMode);
	}

	public final void setTextBoxType(int avnTxBox) {
		this.textBoxType2003 = avnTxBox;
	}

	public final void setRuler(Ruler pRuler) {
		this.ruler = pRuler;
	}

	public final void insertParagraph(Paragraph paragraph, int paragraphIndex) {
		paragraphs.add(paragraphIndex, paragraph);
		paragraph.setParent(this);
	}

	public final Integer getInsetRight() {
		return properties != null ? properties.getRIns() : null;
	}

	public final BodyProperties getBodyProperties() {
		return properties;
	}

	public final List<Paragraph> getParagraphs() {
		return paragraphs;
	}

	public final void setInsetRight(Integer insetRight) {
		if (properties == null) {
			properties = new BodyProperties();
		}

		properties.setRIns(insetRight);
	}

	public final Integer getInsetLeft() {
		return properties != null ? properties.getLIns() : null;
	}

	public final void setInsetBottom(Integer insetBottom) {
		if (properties == null) {
			properties = new BodyProperties();
		}

		properties.setBIns(insetBottom);
	}

	public final LevelParagraphProperties getLevelProperties(int level) {
		// Null when there is no list style.
		return lstStyle == null ? null : lstStyle.getLevelProperties(level);
	}

	public final void setVerticalAnchor(String anchor) {
		if (properties == null) {
			properties = new BodyProperties();
		}

		properties.setAnchor(anchor);
	}

	public final void setInsetLeft(Integer insetLeft) {
		if (properties == null) {
			properties = new BodyProperties();
		}

		properties.setLIns(insetLeft);
	}
}
