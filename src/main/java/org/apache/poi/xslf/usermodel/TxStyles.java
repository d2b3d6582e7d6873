/*
 * Groups text styles. addChild2 routes an extension list, title, body and other style children
 * into fields. getChildren2 writes them back in the order extension list, title, body, other. The
 * center title, center body, half body and quaterBodyStyle entries are set only through setters:
 * parsing never fills them and getChildren2 never writes them. Incoming attributes are ignored and
 * getAttributes returns null.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.OtherStyle;
import org.apache.poi.xslf.model.ExtLst;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideNames;

public class TxStyles extends XSLFFullRoundtripContainer {
	
	private ExtLst extLst;
	private TitleStyle titleStyle;
	private BodyStyle bodyStyle;
	private TextStyle centerTitleStyle;
	private TextStyle quaterBodyStyle;
	private TextStyle halfBodyStyle;
	private TextStyle centerBodyStyle;
	private OtherStyle otherStyle;
	
	public TxStyles() {
		super(SlideNames.TX_STYLES);
	}
	public TxStyles(XmlPullParser xpp) {
		super(xpp);
	}
	
	@Override
	public final Hashtable<String, String> getAttributes() {
		return null;
	}
	
	@Override
	public final List<XPOIStubObject> getChildren2() {
		// Null entries are skipped, so a missing style produces no child rather than an empty one.
		ArrayList<XPOIStubObject> result = new ArrayList<>();
		if (extLst != null) {
			result.add(extLst);
		}
		if (titleStyle != null) {
			result.add(titleStyle);
		}
		if (bodyStyle != null) {
			result.add(bodyStyle);
		}
		if (otherStyle != null) {
			result.add(otherStyle);
		}
		return result;
	}

	@Override
	protected final void addParsedAttribute(String attribute, String value, String namespace) {
		
	}
	
	@Override
	protected final void addChild2(XPOIStubObject stubObject) {

		// Independent checks: a later child of the same type replaces the earlier one, and
		// children of any other type are dropped.
		if (stubObject instanceof ExtLst) {
			extLst = (ExtLst) stubObject;
		}
		if (stubObject instanceof TitleStyle) {
			titleStyle = (TitleStyle) stubObject;
		}
		if (stubObject instanceof BodyStyle) {
			bodyStyle = (BodyStyle) stubObject;
		}
		if (stubObject instanceof OtherStyle) {
			otherStyle = (OtherStyle) stubObject;
		}
	}
	
	
	
	public final TextStyle getCenterBodyStyle() {
		return centerBodyStyle;
	}
	public final void setCenterBodyStyle(TextStyle centerBodyStyle) {
		this.centerBodyStyle = centerBodyStyle;
	}
	public final TextStyle getHalfBodyStyle() {
		return halfBodyStyle;
	}
	public final TextStyle getQuaterBodyStyle() {
		return quaterBodyStyle;
	}
	public final TextStyle getCenterTitleStyle() {
		return centerTitleStyle;
	}
	public final TitleStyle getTitleStyle() {
		return titleStyle;
	}

	/**
	 * Despite the parameter name, this sets only halfBodyStyle; the bodyStyle field is unchanged.
	 */
	public final void setHalfBodyStyle(TextStyle bodyStyle) {
		this.halfBodyStyle = bodyStyle;
	}
	public final void setQuaterBodyStyle(TextStyle bodyStyle) {
		this.quaterBodyStyle = bodyStyle;
	}
	public final void setCenterTitleStyle(TextStyle titleStyle) {
		this.centerTitleStyle = titleStyle;
	}
	public final void setTitleStyle(TitleStyle titleStyle) {
		this.titleStyle = titleStyle;
	}
	public final BodyStyle getBodyStyle() {
		return bodyStyle;
	}
	public final void setBodyStyle(BodyStyle bodyStyle) {
		this.bodyStyle = bodyStyle;
	}
	public final OtherStyle getOtherStyle() {
		return otherStyle;
	}
	public final void setOtherStyle(OtherStyle otherStyle) {
		this.otherStyle = otherStyle;
	}
	
}
