/*
 * Converts each w:r element into one or more XCharacterRun objects and attaches them to the
 * enclosing paragraph, hyperlink or section container. createObject takes a snapshot of the six
 * current revisions from their processors. endElement then walks the children in order, merging
 * consecutive text, instruction text, deleted text and tabs into one buffer, and emits a separate
 * run for each field character, note mark, symbol, separator and break. The buffer is flushed
 * before each separate run, so document order is kept. Runs are reported as they are added to the
 * shared field tracker, which XPOIFieldProcessor also feeds.
 */
package org.apache.poi.xwpf.filter.processors;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.XInternalObject;
import org.apache.poi.xwpf.usermodel.HyperLink;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.fields.XComplexFieldCharacter;
import org.xmlpull.v1.XmlPullParser;

import unnamed.DeleteRevisionProcessor;
import unnamed.DocumentContext;
import unnamed.ElementHandler;
import unnamed.InsertRevisionProcessor;
import unnamed.MoveFromRangeStartProcessor;
import unnamed.MoveFromRevisionProcessor;
import unnamed.MoveToRangeStartProcessor;
import unnamed.MoveToRevisionProcessor;
import unnamed.SectionProcessor;

public final class XPOIRProcessor extends ElementHandler {
    /**
     * All element names are in the WordprocessingML main namespace and are matched against each
     * child's full name in endElement.
     */
    private static final XPOIFullName RUN_NAME = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "r");
    private static final XPOIFullName INSTR_TEXT_NAME = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "instrText");
    private static final XPOIFullName TEXT_NAME = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "t");
    private static final XPOIFullName DEL_TEXT_NAME = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "delText");
    private static final XPOIFullName BR_NAME = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "br");
    private static final XPOIFullName TAB_NAME = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tab");
    private static final XPOIFullName SEPARATOR_NAME = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "separator");
    private static final XPOIFullName LAST_RENDERED_PAGE_BREAK_NAME = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "lastRenderedPageBreak");

    private static final XPOIFullName ENDNOTE_REFERENCE_NAME = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "endnoteReference");
    private static final XPOIFullName ENDNOTE_REF_NAME = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "endnoteRef");
    private static final XPOIFullName CONTINUATION_SEPARATOR_NAME = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "continuationSeparator");
    private static final XPOIFullName FOOTNOTE_REFERENCE_NAME = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footnoteReference");
    private static final XPOIFullName FOOTNOTE_REF_NAME = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footnoteRef");
    private static final XPOIFullName SYM_NAME = XPOIFullName.valueOf("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "sym");

    /**
     * Supplies the field tracker that receives both field characters and plain runs.
     */
    private DocumentContext runContainer;

    public XPOIRProcessor(DocumentContext runContainer) {
        this.runContainer = runContainer;
    }

    /**
     * Turns pending text into one run and empties the buffer so later text starts a new run; an
     * empty buffer adds nothing, so no empty text runs appear. For example, the children t "ab",
     * tab, t "c", br give one run holding ab, a tab and c, placed before the break run.
     */
    private void flushText(StringBuilder textBuilder, ArrayList<XCharacterRun> result) {
        if (textBuilder.length() > 0) {
            XCharacterRun r = new XCharacterRun(textBuilder.toString());
            textBuilder.setLength(0);
            addRun(r, result);
        }
    }

    private void addRun(XCharacterRun r, ArrayList<XCharacterRun> result) {
        // The list order is the order in which the runs are later attached to their destination.
        result.add(r);
        // Only runs whose getFieldType() is -1 are registered with the field tracker, in the order they are
        // added.
        if (r.getFieldType() == -1) {
            runContainer.getFieldTracker().accumulateText(r);
        }
    }

    @Override
    public final XPOIFullName getElementName() {
        return RUN_NAME;
    }

    @Override
    public final XPOIStubObject createObject(XmlPullParser xPP, XPOIStubObject parent) {
        // Revisions are read when the run starts, so the values stored are those in effect at the
        // opening tag.
        XPOIRProcessor$XPOIRStubObject result = new XPOIRProcessor$XPOIRStubObject(xPP);
        result.delRevision = DeleteRevisionProcessor.getCurrentRevision();
        result.insRevision = InsertRevisionProcessor.getCurrentRevision();
        result.moveToRevision = MoveToRevisionProcessor.getCurrentRevision();
        result.moveFromRevision = MoveFromRevisionProcessor.getCurrentRevision();
        result.moveToRangeStartRevision = MoveToRangeStartProcessor.getCurrentRevision();
        result.moveFromRangeStartRevision = MoveFromRangeStartProcessor.getCurrentRevision();
        return result;
    }

    @Override
    public final void endElement(XmlPullParser xPP, XPOIStubObject parent, XPOIStubObject element) {
        // The element must be the stub built by createObject; any other node fails this cast.
        XPOIRProcessor$XPOIRStubObject rPre = (XPOIRProcessor$XPOIRStubObject)element;

	    List<XPOIStubObject> obj = element.getChildren();
	    ArrayList<XCharacterRun> result = new ArrayList<XCharacterRun>();
	    StringBuilder textBuilder = new StringBuilder();
        // Run properties and an internal object are remembered rather than emitted; if several
        // appear, the last one is kept.
        XCharacterProperties rPr = null;
        XInternalObject obj1 = null;
        // A run with no children produces no runs and attaches nothing.
        if (obj != null)
		    for (Object object : obj) {
			    XPOIStubObject ob = (XPOIStubObject) object;
                // Text children carry their content in a "text" attribute; one without it matches
                // none of the three text branches and is checked against the later ones.
                String text = ob.getAttribute("text");
                if (INSTR_TEXT_NAME.equals(ob.getFullName()) && text != null) {
                    textBuilder.append(text);
                } else if (TEXT_NAME.equals(ob.getFullName()) && text != null) {
                    textBuilder.append(text);
                }  else if (DEL_TEXT_NAME.equals(ob.getFullName()) && text != null) {
                    textBuilder.append(text);
                }  else if (ob instanceof XCharacterProperties) {
                    rPr = (XCharacterProperties)ob;
                } else if (ob instanceof XComplexFieldCharacter) {
                    // Buffered text is flushed first so it stays ahead of the field-character run.
                    flushText(textBuilder, result);
                    XComplexFieldCharacter fch = (XComplexFieldCharacter) ob;
                    XCharacterRun r = new XCharacterRun();
                    r.setFieldCharacter(fch);

                    String fldCharType = ob.getAttribute("fldCharType");
                    // The fldCharType attribute selects the tracker call; any other value, or
                    // none, adds the run without one.
                    if ("begin".equals(fldCharType))
                        runContainer.getFieldTracker().beginField(r);
                    else if ("separate".equals(fldCharType))
                        runContainer.getFieldTracker().markSeparator(r);
                    else if ("end".equals(fldCharType))
                        runContainer.getFieldTracker().endField(r);

                    if (fch.getChildren() != null)
                        fch.reset();
                    addRun(r, result);
                } else if (ob instanceof XInternalObject)
                    obj1 = (XInternalObject) ob;
                else if (TAB_NAME.equals(ob.getFullName()))
                    textBuilder.append("\t");
                else if (ENDNOTE_REFERENCE_NAME.equals(ob.getFullName())) {
                    flushText(textBuilder, result);
                    XCharacterRun r = new XCharacterRun();
                    r.setEndnoteReference();
                    // The id must be a decimal integer; a missing or non-numeric id makes parseInt
                    // throw NumberFormatException.
                    r.setEndnoteId(Integer.parseInt(ob.getAttribute("id")));
                    String customMarkFollowsString = ob.getAttribute("customMarkFollows");
                    if (customMarkFollowsString != null) {
                        // A case-insensitive "true" or "on", or exactly "1", counts as true, so
                        // "ON" gives true and "0" gives false; an absent attribute leaves the flag
                        // unset.
                        r.setCustomMarkFollows(customMarkFollowsString.equalsIgnoreCase("true") || customMarkFollowsString.equalsIgnoreCase("on") || customMarkFollowsString.equals("1"));
                    }
                    addRun(r, result);
                }  else if (ENDNOTE_REF_NAME.equals(ob.getFullName())) {
                    flushText(textBuilder, result);
                    XCharacterRun r = new XCharacterRun();
                    r.setEndnoteRefPlaceHolder();
                    addRun(r, result);
                } else if (CONTINUATION_SEPARATOR_NAME.equals(ob.getFullName())) {
                    flushText(textBuilder, result);
                    XCharacterRun r = new XCharacterRun();
                    r.setContinuationSeparator();
                    addRun(r, result);
                } else if (FOOTNOTE_REFERENCE_NAME.equals(ob.getFullName())) {
                    flushText(textBuilder, result);
                    XCharacterRun r = new XCharacterRun();
                    r.setFootnoteReference();
                    r.setText("\002");
                    r.setFootnoteId(Integer.parseInt(ob.getAttribute("id")));
                    String customMarkFollowsString = ob.getAttribute("customMarkFollows");
                    if (customMarkFollowsString != null) {
                        // Lowercasing before comparing gives the same outcome as the
                        // case-insensitive test used for endnotes.
                        customMarkFollowsString = customMarkFollowsString.toLowerCase();
                        r.setCustomMarkFollows(customMarkFollowsString.equals("true") || customMarkFollowsString.equals("on") || customMarkFollowsString.equals("1"));
                    }
                    addRun(r, result);
                } else if (FOOTNOTE_REF_NAME.equals(ob.getFullName())) {
                    flushText(textBuilder, result);
                    XCharacterRun r = new XCharacterRun();
                    r.setFootnoteRefPlaceHolder();
                    r.setText("\002");
                    addRun(r, result);
                } else if (SYM_NAME.equals(ob.getFullName())) {
                    flushText(textBuilder, result);
                    XCharacterRun r = new XCharacterRun();
                    // Both attributes are stored as the raw strings read from the element.
                    r.setCharacterCode(ob.getAttribute("char"));
                    r.setSymbolFont(ob.getAttribute("font"));
                    addRun(r, result);
                } else if (LAST_RENDERED_PAGE_BREAK_NAME.equals(ob.getFullName())) {
                    flushText(textBuilder, result);
                    XCharacterRun r = new XCharacterRun();
                    r.setLastRenderedPageBreak(true);
                    addRun(r, result);
                } else if (SEPARATOR_NAME.equals(ob.getFullName())) {
                    flushText(textBuilder, result);
                    XCharacterRun r = new XCharacterRun();
                    r.setSeparator();
                    addRun(r, result);
                } else if (BR_NAME.equals(ob.getFullName())) {
                    flushText(textBuilder, result);
                    // The break kind follows the type attribute: no type is a line break, "page"
                    // and "column" are their own kinds, and "textWrapping" is a line break that
                    // also records the clear attribute. Any other type yields a newline run with
                    // no break flag.
                    String brType = ob.getAttribute("type");
                    XCharacterRun r = new XCharacterRun();
                    r.setText("\n");
                    if (brType == null) {
                        r.setLineBreak(true);
                    } else if ("page".equals(brType)) {
                        r.setPageBreak(true);
                    } else if ("column".equals(brType)) {
                        r.setColumnBreak();
                    } else if ("textWrapping".equals(brType)) {
                        r.setLineBreak(true);
                        r.setBreakTextWrapping();
                        String clearText = ob.getAttribute("clear");
                        r.setBreakClear(clearText);
                    }
                    addRun(r, result);
                }
            }
        rPre.reset();
        // Catches the text left after the last special child, or all the text of a run that has no
        // special child.
        flushText(textBuilder, result);
        if (obj1 != null) {
            XCharacterRun r = new XCharacterRun();
            r.setInternalObject(obj1);
            r.setText("\001");
            // An internal object replaces everything built so far: a run holding t "x" and an
            // internal object ends up with only the object run.
            result.clear();
            addRun(r, result);
        }
        XPOIStubObject obp = parent;
        // Inside a simple field, runs go to parent.getParent() rather than to the field stub itself.
        if (parent instanceof XPOIFieldProcessor.SimpleFieldStubObject)
            obp = parent.getParent();
        for (int i = 0; i < result.size(); i++) {
            XCharacterRun r = result.get(i);
            // Without a run-properties child setProperties is not called; every run of the element
            // receives the same six revisions.
            if (rPr != null)
                r.setProperties(rPr);
            r.setDelRevision(rPre.delRevision);
            r.setInsRevision(rPre.insRevision);
            r.setMoveToRevision(rPre.moveToRevision);
            r.setMoveFromRevision(rPre.moveFromRevision);
            r.setMoveToRangeStartRevision(rPre.moveToRangeStartRevision);
            r.setMoveFromRangeStartRevision(rPre.moveFromRangeStartRevision);

            // Paragraph and hyperlink parents take the runs directly, the hyperlink also as a
            // child node; for any other parent the runs go to the section's current container, or
            // nowhere if that container is null.
            if (obp instanceof XParagraph)
                ((XParagraph) obp).appendRun(r);
            else if (obp instanceof HyperLink) {
                ((HyperLink) obp).addRun(r);
                ((HyperLink) obp).addChild((XPOIStubObject) r);
            } else {
                if (SectionProcessor.getCurrentContainer() != null)
                    SectionProcessor.getCurrentContainer().appendRun(r);
            }
        }
    }
}
