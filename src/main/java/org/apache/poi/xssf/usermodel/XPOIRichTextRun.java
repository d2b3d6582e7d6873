package org.apache.poi.xssf.usermodel;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * A rich text run (r element) of a shared or inline string: its text and its run properties.
 */
public class XPOIRichTextRun extends XPOIStubObject {
	private String text = "";
	private XPOIRunProperties runProperties;

	public XPOIRichTextRun() {
		super();
	}

	public XPOIRichTextRun(XmlPullParser parser) {
		super(parser);
	}

	public final String getText() {
		return text;
	}

	public final void setText(String text) {
		this.text = text != null ? text : "";
	}

	/**
	 * The run's properties, null when the run has no rPr.
	 */
	public final XPOIRunProperties getRunProperties() {
		return runProperties;
	}

	public final void setRunProperties(XPOIRunProperties runProperties) {
		this.runProperties = runProperties;
	}

	/**
	 * The run's text, so that joining runs gives the string's text.
	 */
	@Override
	public String toString() {
		return text;
	}
}
