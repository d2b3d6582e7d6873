/*
 * Parses and writes the four b, l, r and t offsets of a rectangle-shaped element as nullable
 * integers. An offset that is absent stays null and is left out when the attributes are written
 * back. A subclass supplies the element name through one of the two constructors. Elements of this
 * kind carry no children.
 */
package org.apache.poi.xslf.usermodel;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * Superclass for all region-describing elements containing bottom, left, right, top
 */
public abstract class RectangleRegion extends XSLFFullRoundtripContainer {

	public RectangleRegion(XmlPullParser xpp) {
		super(xpp);
	}

	private Integer bottomOffset;

	private Integer leftOffset;

	private Integer rightOffset;

	private Integer topOffset;

	public RectangleRegion(XPOIFullName closingTag) {
		super(closingTag);
	}

	final public Integer getBottomOffset() {
		return this.bottomOffset;
	}

	@Override
	final public Hashtable<String, String> getAttributes() {
		Hashtable<String, String> result = new Hashtable<String, String>();
		if( this.bottomOffset != null ) {
			result.put("b", this.bottomOffset.toString());
		}
		if( this.leftOffset != null ) {
			result.put("l", this.leftOffset.toString());
		}
		if( this.rightOffset != null ) {
			result.put("r", this.rightOffset.toString());
		}
		if( this.topOffset != null ) {
			result.put("t", this.topOffset.toString());
		}
		return result;
	}

	@Override
	final public List<XPOIStubObject> getChildren2() {
		// Null signals that the element has no child elements to write.
		return null;
	}

	final public void setBottomOffset(Integer bottomOffset) {
		this.bottomOffset = bottomOffset;
	}

	@Override
	final protected void addParsedAttribute(String prefixedName, String atValue, String nsUri) {
		// Percentages are stored in thousandths of a percent
		if( atValue.endsWith("%") )
		{
			// For example, "50%" becomes "50000", that is, 50,000 thousandths of a percent.
			atValue = atValue.substring(0, atValue.length()-1)+"000";
		}
		if( prefixedName.equals("b") ) {
			this.bottomOffset = Integer.parseInt(atValue);
		} else if( prefixedName.equals("l") ) {
			this.leftOffset = Integer.parseInt(atValue);
		} else if( prefixedName.equals("r") ) {
			this.rightOffset = Integer.parseInt(atValue);
		} else if( prefixedName.equals("t") ) {
			this.topOffset = Integer.parseInt(atValue);
		}
	}

	@Override
	final protected void addChild2(XPOIStubObject child) {}

	final public Integer getLeftOffset() {
		return this.leftOffset;
	}

	final public void setLeftOffset(Integer leftOffset) {
		this.leftOffset = leftOffset;
	}

	final public Integer getRightOffset() {
		return this.rightOffset;
	}

	final public void setRightOffset(Integer rightOffset) {
		this.rightOffset = rightOffset;
	}

	final public Integer getTopOffset() {
		return this.topOffset;
	}

	final public void setTopOffset(Integer topOffset) {
		this.topOffset = topOffset;
	}
}
