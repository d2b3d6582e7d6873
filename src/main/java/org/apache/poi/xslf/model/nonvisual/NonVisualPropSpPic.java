/*
 * Models the nv*Pr wrapper of a shape, picture, connector or graphic frame. It holds up to three
 * typed children: common properties, drawing properties and application properties. addChild2
 * sorts incoming children into these fields, and getChildren2 rebuilds them in a fixed order for
 * writing. The id, name, hidden and text-box setters create a missing child on first use, so they
 * work on a new element that has no children yet.
 */
package org.apache.poi.xslf.model.nonvisual;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideNames;

/**
 * The non-visual properties of a shape, picture, connector or graphic frame (nvSpPr, nvPicPr,
 * nvCxnSpPr, nvGraphicFramePr): common properties (cNvPr), drawing properties and application
 * properties (nvPr).
 */
public class NonVisualPropSpPic extends XSLFFullRoundtripContainer {

	private CNvPr nonVisualProps;
	private CNonVisualSpPicPr cNvSpPicPr;
	private NvPr nvPr;

	public NonVisualPropSpPic(XPOIFullName name) {
		super(name);
	}

	public NonVisualPropSpPic(XmlPullParser parser) {
		super(parser);
	}

	@Override
	protected void addParsedAttribute(String localName, String value, String prefix) {
		// the element has no attributes of its own
	}

	@Override
	public Hashtable<String, String> getAttributes() {
		return null;
	}

	@Override
	protected void addChild2(XPOIStubObject child) {
		// Each slot keeps the latest child of its type, and any other child is dropped.
		if (child instanceof CNvPr) {
			nonVisualProps = (CNvPr) child;
		} else if (child instanceof CNonVisualSpPicPr) {
			cNvSpPicPr = (CNonVisualSpPicPr) child;
		} else if (child instanceof NvPr) {
			nvPr = (NvPr) child;
		}
	}

	@Override
	public List<XPOIStubObject> getChildren2() {
		// The order is always cNvPr, then the drawing properties, then nvPr, whatever order the
		// children arrived in. Null slots are skipped.
		List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
		if (nonVisualProps != null) {
			children.add(nonVisualProps);
		}
		if (cNvSpPicPr != null) {
			children.add(cNvSpPicPr);
		}
		if (nvPr != null) {
			children.add(nvPr);
		}
		return children;
	}

	@Override
	public void resetState() {
		super.resetState();
		nonVisualProps = null;
		cNvSpPicPr = null;
		nvPr = null;
	}

	/** The common non-visual properties (id, name, hidden), or null. */
	public final CNvPr getNonVisualProps() {
		return nonVisualProps;
	}

	private CNvPr nonVisualPropsForWriting() {
		// Created on first write and given this element as parent, so that it is included in
		// getChildren2.
		if (nonVisualProps == null) {
			nonVisualProps = new CNvPr();
			nonVisualProps.setParent(this);
		}
		return nonVisualProps;
	}

	public final void setId(int id) {
		nonVisualPropsForWriting().setId(id);
	}

	public final void setName(String name) {
		nonVisualPropsForWriting().setName(name);
	}

	public final void setHidden(boolean hidden) {
		nonVisualPropsForWriting().setHidden(hidden);
	}

	/** Marks the shape as a text box (cNvSpPr txBox="1"). */
	public final void markAsTextBox() {
		if (cNvSpPicPr == null) {
			// Goes through the setter so that the new element gets this element as its parent.
			setCNvSpPicPr(new CNonVisualSpPicPr(SlideNames.SHAPE_C_NV_PROPERTIES));
		}
		cNvSpPicPr.setTxBox("1");
	}

	public final CNonVisualSpPicPr getCNvSpPicPr() {
		return cNvSpPicPr;
	}

	public final void setCNvSpPicPr(CNonVisualSpPicPr cNvSpPicPr) {
		this.cNvSpPicPr = cNvSpPicPr;
		// Null clears the slot, so getChildren2 leaves it out.
		if (cNvSpPicPr != null) {
			cNvSpPicPr.setParent(this);
		}
	}

	public final NvPr getNvPr() {
		return nvPr;
	}

	public final void setNvPr(NvPr nvPr) {
		this.nvPr = nvPr;
		if (nvPr != null) {
			nvPr.setParent(this);
		}
	}
}
