/*
 * Represents a field run whose type and id attributes are kept for writing back, and which may
 * also carry paragraph properties. During parsing, type and id go to fields and other attributes
 * go to CharacterRun. ParagraphProperties children go to pPr and other children go to the parent.
 * When the element finishes, a type beginning with "datetime" replaces the run text with a string
 * from DateTimeFormats. getChildren2 writes props, pPr, then a synthesized text element carrying
 * the current text.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;
import org.xmlpull.v1.XmlPullParser;

import unnamed.DateTimeFormats;
import unnamed.ElementNames;

public class TextField extends CharacterRun {
	private String type;
	private String id;
	private ParagraphProperties pPr;
	
	public TextField()
	{
		super(ElementNames.TEXT_FIELD);
	}
	public TextField(String type)
	{
		this();
		this.type = type;
	}
	public TextField(XmlPullParser xpp) {
		super(xpp);
	}
	

	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> nonparsedA = new Hashtable<String, String>();
		if (type != null)
			nonparsedA.put("type", type);
		if (id != null)
			nonparsedA.put("id", id);
		return nonparsedA;
	}

	@Override
	protected final void addParsedAttribute(String attribute, String value,
			String namespace) {
		if (attribute.equals("type")) {
			type = value;
		} else if (attribute.equals("id")) {
			id = value;
		} else {
			super.addParsedAttribute(attribute, value, namespace);
		}
	}
	
	@Override
	protected final void addChild2(XPOIStubObject stubObject) {
		if (stubObject instanceof ParagraphProperties) {
			pPr = (ParagraphProperties) stubObject;
		} else {
			super.addChild2(stubObject);
		}
	}
	
	
	@Override
	public final List<XPOIStubObject> getChildren2() {
		List<XPOIStubObject> result = new ArrayList<>();
		if (super.props != null)
			result.add(props);
		if (pPr != null)
			result.add(pPr);
		// The run text is emitted as a generated text element with a "text" attribute, so a null
		// text is written as "" rather than omitted.
		XPOIStubObject content = new XPOIStubObject(ElementNames.TEXT_ELEMENT);
		content.setAttribute("text", getText() == null ? "" : getText());
		result.add(content);
		return result;
	}
	
	@Override
	public final CharacterRunProperties getProps() {
		return props;
	}
	
	@Override
	public final void finishElement() {
		super.finishElement();
		
		// Example: type "datetime3" leaves suffix "3" and index 2; a plain "datetime" leaves "",
		// which fails to parse and keeps index 0.
		if (type != null && type.startsWith("datetime")) {
			String dateTimeNumber = type.substring("datetime".length());
			int dateTimeIndex = 0;
			try {
				dateTimeIndex = Integer.parseInt(dateTimeNumber) - 1;
			} catch (NumberFormatException e) {
				// falls back to the first format
			}
			String text = DateTimeFormats.format(dateTimeIndex);
			this.setText(text);
		}
	}
	
	public final String getType() {
		return type;
	}
}
