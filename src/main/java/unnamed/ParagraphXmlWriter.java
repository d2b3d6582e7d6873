/*
 * Serializes a word-processing paragraph to WordprocessingML bytes on an output stream.
 * writeParagraph writes the paragraph properties, then turns each run into a w:r element: its
 * properties, then content chosen by field type, note reference, separator, picture, page-break
 * marker or plain text, then an optional w:sym. Each run is then wrapped in any revision element.
 * Open move-to and move-from ranges live in two static fields between runs, and runs sharing a
 * hyperlink index are buffered and written together inside one w:hyperlink. Open ranges and any
 * pending hyperlink are flushed before the closing w:p.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.poi.xwpf.model.Revision;
import org.apache.poi.xwpf.usermodel.HyperLink;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;

public final class ParagraphXmlWriter extends NodeWriter {
	/**
	 * The move-to range currently open, or null when none is. Being static, it is shared by every
	 * call and every instance; writeParagraph sets it back to null before it returns.
	 */
	private static Revision moveToRevision = null;
	/**
	 * The move-from counterpart of moveToRevision, under the same rules.
	 */
	private static Revision moveFromRevision = null;

	@Override
	public final void write(final Object node, final OutputStream out) throws IOException {
		// The cast throws ClassCastException for any node that is not an XParagraph.
		writeParagraph((XParagraph) node, out);
	}

	/**
	 * Returns null for an empty builder so that callers add no empty text element. For example,
	 * "a\tb" flushes "a" before the tab and "b" at the end, while "\t\t" flushes nothing at all.
	 */
	private static XmlElement textElement(StringBuilder sb, boolean isDeleted) {
		XmlElement textElement;

		if (sb.length() == 0) {
			textElement = null;
		} else {
			String text = sb.toString();

			if (isDeleted) {
				textElement = new XmlElement("w", "delText");
			} else {
				textElement = new XmlElement("w", "t");
			}

			// leading or trailing whitespace needs xml:space="preserve"
			if (text.startsWith(" ") || text.endsWith(" ")) {
				textElement.addAttribute("xml", "space", "preserve");
			}

			textElement.addChild(new EscapedTextNode(text));
		}

		return textElement;
	}

	public static void writeParagraph(XParagraph para, OutputStream out) throws IOException {
		out.write("<w:p>".getBytes());
		// Paragraph properties are written before any run, since w:pPr must be the first child of
		// w:p.
		para.getProps().write((NodeWriter) new ParagraphPropertiesWriter(para), out);
		ArrayList<XmlElement> hyperlinkRuns = new ArrayList<XmlElement>();
		// Index of the hyperlink whose runs are buffered in hyperlinkRuns; the buffer is only
		// written out once the index changes or the runs end.
		int lastHyperlinkId = -1; // -1: no hyperlink open

		for (XCharacterRun r : para.getRuns()) {
			// A range start with the same name as the open one continues that range, so nothing is
			// written. A different name closes the open range with its own id and opens the new
			// one. A run with no start closes any open range.
			if (r.getMoveToRangeStartRevision() != null) {
				if (moveToRevision != null) {
					if (!r.getMoveToRangeStartRevision().getName().equals(moveToRevision.getName())) {
						writeMoveToRangeEnd(moveToRevision, out);
						r.getMoveToRangeStartRevision().writeTo(out); // write the new move to start
						moveToRevision = r.getMoveToRangeStartRevision();
					}
				} else {
					r.getMoveToRangeStartRevision().writeTo(out);
					moveToRevision = r.getMoveToRangeStartRevision();
				}
			} else {
				if (moveToRevision != null) {
					writeMoveToRangeEnd(moveToRevision, out);
					moveToRevision = null;
				}
			}

			if (r.getMoveFromRangeStartRevision() != null) {
				if (moveFromRevision != null) {
					if (!r.getMoveFromRangeStartRevision().getName().equals(moveFromRevision.getName())) {
						writeMoveFromRangeEnd(moveFromRevision, out);
						r.getMoveFromRangeStartRevision().writeTo(out); // write the new move from start.
						moveFromRevision = r.getMoveFromRangeStartRevision();
					}
				} else {
					r.getMoveFromRangeStartRevision().writeTo(out);
					moveFromRevision = r.getMoveFromRangeStartRevision();
				}
			} else {
				if (moveFromRevision != null) {
					writeMoveFromRangeEnd(moveFromRevision, out);
					moveFromRevision = null;
				}
			}

			XmlElement runElement = new XmlElement("w", "r");
			Utf8ByteBuffer tempBuf = new Utf8ByteBuffer();

			// The run properties are rendered into the scratch buffer and added as the first
			// child, ahead of the run content.
			RunPropertiesWriter.write(r.getProperties(), tempBuf.reuse());
			runElement.addChild(new TextNode(tempBuf.toText()));

			// field character kinds: 0 begin, 3 instruction text, 1 separate, 2 end
			if (r.getFieldType() == 0) {
				tempBuf.reuse();
				tempBuf.write("<w:fldChar w:fldCharType=\"begin\">".getBytes());

				// Form-field data is written inside w:fldChar only when the run carries a field
				// character; otherwise the element is empty.
				if (r.getFieldCharacter() != null) {
					new FieldCodeWriter();
					FieldCodeWriter.write(r.getFieldCharacter().getFormFieldData(), tempBuf);
				}

				tempBuf.write("</w:fldChar>".getBytes());
				runElement.addChild(new TextNode(tempBuf.toText()));
			} else if (r.getFieldType() == 3) {
				// instrText always keeps its whitespace, because field instructions depend on
				// their spacing.
				XmlElement instrTextElement = runElement.addElement("w", "instrText");
				instrTextElement.addAttribute("xml", "space", "preserve");
				instrTextElement.addText(r.getText());
			} else if (r.getFieldType() == 1) {
				tempBuf.reuse();
				tempBuf.write("<w:fldChar w:fldCharType=\"separate\">".getBytes());

				if (r.getFieldCharacter() != null) {
					new FieldCodeWriter();
					FieldCodeWriter.write(r.getFieldCharacter().getFormFieldData(), tempBuf);
				}

				tempBuf.write("</w:fldChar>".getBytes());
				runElement.addChild(new TextNode(tempBuf.toText()));
			} else if (r.getFieldType() == 2) {
				tempBuf.reuse();
				tempBuf.write("<w:fldChar w:fldCharType=\"end\">".getBytes());

				if (r.getFieldCharacter() != null) {
					new FieldCodeWriter();
					FieldCodeWriter.write(r.getFieldCharacter().getFormFieldData(), tempBuf);
				}

				tempBuf.write("</w:fldChar>".getBytes());
				runElement.addChild(new TextNode(tempBuf.toText()));
			} else if (r.isFootnoteReferenceMark()) {
				XmlElement e = runElement.addElement("w", "footnoteReference").addAttribute("w", "id", "" + r.getFootnoteId());

				if (r.isCustomMarkFollows()) {
					e.addAttribute("w", "customMarkFollows", "1");
				}

				String text = r.getText();

				// Text is appended after the reference unless it is null or consists of the single
				// character with code 2.
				if (text != null && !(("") + (char) 2).equals(text)) {
					appendRunText(r, runElement);
				}
			} else if (r.isFootnoteRefPlaceHolder()) {
				runElement.addElement("w", "footnoteRef");
			} else if (r.isEndnoteReference()) {
				XmlElement e = runElement.addElement("w", "endnoteReference").addAttribute("w", "id", "" + r.getEndnoteId());

				if (r.isCustomMarkFollows()) {
					e.addAttribute("w", "customMarkFollows", "1");
				}

				String text = r.getText();

				if (text != null && !(("") + (char) 2).equals(text)) {
					appendRunText(r, runElement);
				}
			} else if (r.isEndnoteRefPlaceHolder()) {
				runElement.addElement("w", "endnoteRef");
			} else if (r.isSeparator()) {
				runElement.addElement("w", "separator");
			} else if (r.isContinuationSeparator()) {
				runElement.addElement("w", "continuationSeparator");
			} else if (r.getInternalObject() != null) {
				PictureWriter.write(r.getInternalObject(), tempBuf.reuse());
				runElement.addText(tempBuf.toText());
			} else if (r.isLastRenderedPageBreak()) {
				runElement.addElement("w", "lastRenderedPageBreak");
			} else if (r.getText() != null) {
				appendRunText(r, runElement);
			}

			// w:sym is added after whatever content was chosen above, with only the attributes
			// whose values are non-null.
			if (r.getCharacterCode() != null || r.getSymbolFont() != null) {
				XmlElement symElement = runElement.addElement("w", "sym");

				if (r.getCharacterCode() != null) {
					symElement.addAttribute("w", "char", "" + r.getCharacterCode());
				}

				if (r.getSymbolFont() != null) {
					symElement.addAttribute("w", "font", "" + r.getSymbolFont());
				}
			}

			Revision insRevision = r.getInsRevision();
			Revision delRevision = r.getDelRevision();
			Revision moveFromRev = r.getMoveFromRevision();
			Revision moveToRev = r.getMoveToRevision();

			// Move revisions take precedence over insert and delete revisions, and move-from is
			// checked before move-to. When both insertion and deletion are present, the result is
			// w:ins containing w:del containing w:r.
			if (moveFromRev == null && moveToRev == null) {
				if (insRevision != null || delRevision != null) {
					if (delRevision != null && insRevision == null) {
						// deleted run
						XmlElement wrapper = delRevision.toElement();
						wrapper.addChild(runElement);
						runElement = wrapper;
					} else if (insRevision != null && delRevision == null) {
						// inserted run
						XmlElement wrapper = insRevision.toElement();
						wrapper.addChild(runElement);
						runElement = wrapper;
					} else if (delRevision != null && insRevision != null) {
						// inserted and deleted: the deletion is nested inside the insertion
						XmlElement wrapper1 = delRevision.toElement();
						wrapper1.addChild(runElement);
						XmlElement wrapper2 = insRevision.toElement();
						wrapper2.addChild(wrapper1);
						runElement = wrapper2;
					}
				}
			} else if (moveFromRev != null) {
				XmlElement wrapper = moveFromRev.toElement();
				wrapper.addChild(runElement);
				runElement = wrapper;
			} else if (moveToRev != null) {
				XmlElement wrapper = moveToRev.toElement();
				wrapper.addChild(runElement);
				runElement = wrapper;
			}

			// The hyperlink index selects an entry of para.getHyperLinks(). For example, runs with
			// indices -1, 4, 4, 7, -1 write the first run directly, buffer the two runs of link 4,
			// write link 4 when 7 appears, then write link 7 and finally the last run.
			int id = r.getHyperlinkIndex();

			if (id == -1 && lastHyperlinkId == -1) {
				// a normal run
				// is no hyperlink, write out element
				out.write(runElement.render().getBytes("UTF-8"));
			} else if (id != -1 && lastHyperlinkId == -1) {
				// start of link
				hyperlinkRuns.add(runElement);
				lastHyperlinkId = id;
			} else if (id != -1 && id == lastHyperlinkId) {
				// same hyperlink we are currently processing
				hyperlinkRuns.add(runElement);
			} else if (id != -1 && id != lastHyperlinkId) {
				// new hyperlink so write out previous one
				HyperLink hyperlink = para.getHyperLinks().get(lastHyperlinkId);
				writeHyperlink(hyperlink, hyperlinkRuns, out);
				hyperlinkRuns.clear();
				hyperlinkRuns.add(runElement);
				lastHyperlinkId = id;
			} else if (id == -1 && lastHyperlinkId != -1) {
				// no next hyperlink so write current one and write out this run too
				HyperLink hyperlink = para.getHyperLinks().get(lastHyperlinkId);
				writeHyperlink(hyperlink, hyperlinkRuns, out);
				hyperlinkRuns.clear();
				out.write(runElement.render().getBytes("UTF-8"));
				lastHyperlinkId = -1;
			}
		}

		// A hyperlink still being buffered when the runs end is written here; otherwise its runs
		// would be lost.
		if (lastHyperlinkId != -1 && hyperlinkRuns.size() > 0) {
			HyperLink hyperlink = para.getHyperLinks().get(lastHyperlinkId);
			writeHyperlink(hyperlink, hyperlinkRuns, out);
		}

		// Ranges still open at the end of the paragraph are closed here. Resetting the static
		// fields keeps an open range from carrying over into the next paragraph.
		if (moveToRevision != null) {
			writeMoveToRangeEnd(moveToRevision, out);
			moveToRevision = null;
		}

		if (moveFromRevision != null) {
			writeMoveFromRangeEnd(moveFromRevision, out);
			moveFromRevision = null;
		}

		out.write("</w:p>".getBytes());
	}

	private static void writeMoveToRangeEnd(Revision r, OutputStream out) throws IOException {
		// A range end reuses only the id of the start it closes; its other two constructor
		// arguments are null.
		new Revision("moveToRangeEnd", r.getId(), null, null).writeTo(out);
	}

	private static void writeMoveFromRangeEnd(Revision r, OutputStream out) throws IOException {
		new Revision("moveFromRangeEnd", r.getId(), null, null).writeTo(out);
	}

	/**
	 * Each attribute is written only when its value is non-null and non-empty. The relationship id
	 * uses the r prefix and the rest use w. The buffered runs become children in the order they
	 * were collected.
	 */
	private static void writeHyperlink(HyperLink hyperlink, ArrayList<XmlElement> hyperlinkRuns, OutputStream out) throws IOException {
		XmlElement hyperlinkElement = new XmlElement("w", "hyperlink");

		if (hyperlink.getAnchor() != null && hyperlink.getAnchor().length() > 0) {
			hyperlinkElement.addAttribute("w", "anchor", hyperlink.getAnchor());
		}

		if (hyperlink.getDocLocation() != null && hyperlink.getDocLocation().length() > 0) {
			hyperlinkElement.addAttribute("w", "docLocation", hyperlink.getDocLocation());
		}

		if (hyperlink.getHistory() != null && hyperlink.getHistory().length() > 0) {
			hyperlinkElement.addAttribute("w", "history", hyperlink.getHistory());
		}

		if (hyperlink.getTgtFrame() != null && hyperlink.getTgtFrame().length() > 0) {
			hyperlinkElement.addAttribute("w", "tgtFrame", hyperlink.getTgtFrame());
		}

		if (hyperlink.getToolTip() != null && hyperlink.getToolTip().length() > 0) {
			hyperlinkElement.addAttribute("w", "tooltip", hyperlink.getToolTip());
		}

		if (hyperlink.getId() != null && hyperlink.getId().length() > 0) {
			hyperlinkElement.addAttribute("r", "id", hyperlink.getId());
		}

		XmlNode[] nodes = hyperlinkRuns.toArray(new XmlElement[0]);

		for (int i = 0; i < nodes.length; i++) {
			hyperlinkElement.addChild(nodes[i]);
		}

		out.write(hyperlinkElement.render().getBytes("UTF-8"));
	}

	/**
	 * Splits the run text on tabs and newlines. For example, "a\tb" becomes w:t "a", w:tab, w:t
	 * "b". Text of a deleted run (getDelRevision() non-null) goes into w:delText instead.
	 */
	private static void appendRunText(XCharacterRun run, XmlElement runElem) {
		String s = run.getText();

		StringBuilder temp = new StringBuilder(s.length()); // text collected between tabs and line breaks

		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);

			// Every tab or newline first flushes the text collected so far, so the text and the
			// break elements stay in source order.
			if (ch == '\t' || ch == '\n') {
				XmlElement textElem = textElement(temp, run.getDelRevision() != null);

				if (textElem != null) {
					runElem.addChild(textElem);
				}

				temp.setLength(0);

				if (ch == '\t') {
					runElem.addElement("w", "tab");
				} else if (ch == '\n') {
					// The break kind comes from the run's flags and not from the character. Line
					// break wins over page break, and page break wins over column break. A newline
					// in a run with none of these flags adds no element, though it still splits
					// the text.
					if (run.isLineBreak()) {
						// A line break gets type textWrapping and a clear attribute only when
						// wrapping is flagged and a clear value exists; otherwise it is a bare
						// w:br.
						if (run.isBreakTextWrapping() && run.getBreakClear() != null) {
							runElem.addElement("w", "br").addAttribute("w", "type", "textWrapping").addAttribute("w", "clear", run.getBreakClear());
						} else {
							runElem.addElement("w", "br");
						}
					} else if (run.isPageBreak()) {
						runElem.addElement("w", "br").addAttribute("w", "type", "page");
					} else if (run.isColumnBreak()) {
						runElem.addElement("w", "br").addAttribute("w", "type", "column");
					}
				}
			} else {
				temp.append(ch);
			}
		}

		// Flushes the text after the last tab or newline, such as "b" in "a\nb".
		XmlElement textElem = textElement(temp, run.getDelRevision() != null);

		if (textElem != null) {
			runElem.addChild(textElem);
		}
	}
}
