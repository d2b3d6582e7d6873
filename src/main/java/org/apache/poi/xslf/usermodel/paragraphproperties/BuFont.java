/*
 * Holds the bullet font as four optional attributes: charset, panose, pitchFamily and typeface.
 * They are read through addParsedAttribute and written back by getAttributes. Charset and
 * pitchFamily are kept as Integer so that null can mean absent, while panose and typeface stay
 * strings. The element takes no children.
 */
package org.apache.poi.xslf.usermodel.paragraphproperties;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class BuFont extends XSLFFullRoundtripContainer {
	private Integer charset;
	private String panose;
	private Integer pitchFamily;
	private String typeface;

	public BuFont() {
		super(ElementNames.BU_FONT);

	}

	public BuFont(XmlPullParser parser) {
		super(parser);
	}

	@Override
	public final Hashtable<String, String> getAttributes() {

		// Only non-null fields are put, because Hashtable forbids null values. The table's
		// iteration order does not follow the order of these puts.
		Hashtable<String, String> atts = new Hashtable<String, String>();

		if (charset != null) {
			atts.put("charset", charset.toString());
		}

		if (panose != null) {
			atts.put("panose", panose);
		}

		if (pitchFamily != null) {
			atts.put("pitchFamily", pitchFamily.toString());
		}

		if (typeface != null) {
			atts.put("typeface", typeface);
		}

		return atts;
	}

	@Override
	public final List<XPOIStubObject> getChildren2() {
		return null;
	}

    public final Integer getCharset(){
        return charset;
    }
	public final void setCharset(Integer charset) {
		this.charset = charset;
	}
	
	public final void setTypeface(String typeface){
		this.typeface = typeface;
	}
	
	@Override
	protected final void addParsedAttribute(String attributeName, String attributeValue,
			String nameSpace) {
		// Numeric attributes go through Integer.parseInt, so a non-numeric charset or pitchFamily
		// throws NumberFormatException; unknown attribute names are ignored.
		if (attributeName.equals("charset")) {
			this.charset = Integer.parseInt(attributeValue);
		}
		else if (attributeName.equals("panose")) {
			this.panose = attributeValue;
		}
		else if (attributeName.equals("pitchFamily")) {
			this.pitchFamily = Integer.parseInt(attributeValue);
		}
		else if (attributeName.equals("typeface")) {
			this.typeface = attributeValue;
		}
	}

	@Override
	protected final void addChild2(XPOIStubObject child) {
	}

	/**
	 * @return the typeface
	 */
	public final String getTypeface() {
		return typeface;
	}

	/**
	 * @return the pitchFamily
	 */
	public final Integer getPitchFamily() {
		return pitchFamily;
	}

	/**
	 * @param pitchFamily
	 *            the pitchFamily to set
	 */
	public final void setPitchFamily(Integer pitchFamily) {
		this.pitchFamily = pitchFamily;
	}

}
