/*
 * Represents one shared string item, the "si" element. Its text comes either from a "text"
 * attribute read in finishElement or from joining its rich text runs on demand. When its element
 * closes, it takes a shared id and registers that id with the owning workbook document.
 */
package org.apache.poi.xssf.usermodel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOICachedObject;

import unnamed.Config;
import unnamed.RichTextString;
import unnamed.WorkbookDocument;

public class XPOIStringItem extends XPOICachedObject implements RichTextString {
	/**
	 * Marked transient, so Java serialization skips this reference.
	 */
	private transient WorkbookDocument sharedStrings;
	private ArrayList<XPOIRichTextRun> richTextRuns;
	private String text = null;

	public XPOIStringItem(WorkbookDocument sharedStrings, Config cfg) {
		super(cfg);

		this.sharedStrings = sharedStrings;

		this.setFullName(XPOIFullName.valueOf("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "si"));

		richTextRuns = new ArrayList<>();
	}

	@Override
	public final void addRichTextRun(XPOIRichTextRun richText) {
		richTextRuns.add(richText);
	}

	@Override
	public final String getText() {
		return text;
	}

	@Override
	public final List<XPOIRichTextRun> getRichTextRuns() {
		return richTextRuns;
	}

	// Builds the text from the rich text runs once and caches it.
	public final String joinRichTextRuns() {
		// The cached text is kept even if runs are added later; if finishElement already took text
		// from the attribute, the runs are never joined.
		if (text == null) {
			StringBuilder b = new StringBuilder();

			for (XPOIRichTextRun r : richTextRuns) {
				b.append(r.toString());
			}

			text = b.toString();
		}

		return text;
	}

	@Override
	public final void finishElement() {
		super.finishElement();

		String txt = getAttribute("text");

		if (txt != null) {
			text = txt;
		}

		reset();
		// Must run before addSheetIndex, because the value registered below is m_sharedID.
		assignSharedId();

		sharedStrings.addSheetIndex(m_sharedID);
	}
}
