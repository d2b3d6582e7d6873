package org.apache.poi.xssf.usermodel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;

import unnamed.RichTextString;

/**
 * Inline string of a cell (is element): plain text, or text made of rich text runs.
 */
public class XPOIInlineString extends XPOIStubObject implements RichTextString {
	private final ArrayList<XPOIRichTextRun> richTextRuns = new ArrayList<XPOIRichTextRun>();
	private String text;

	public XPOIInlineString() {
		super();
	}

	@Override
	public final void addRichTextRun(XPOIRichTextRun richText) {
		richTextRuns.add(richText);
	}

	@Override
	public final List<XPOIRichTextRun> getRichTextRuns() {
		return richTextRuns;
	}

	/**
	 * The text set on the string, else the runs' texts joined; null when there is neither.
	 */
	@Override
	public final String getText() {
		if (text == null && !richTextRuns.isEmpty()) {
			StringBuilder b = new StringBuilder();
			for (XPOIRichTextRun r : richTextRuns) {
				b.append(r.getText());
			}
			return b.toString();
		}
		return text;
	}

	public final void setText(String text) {
		this.text = text;
	}
}
