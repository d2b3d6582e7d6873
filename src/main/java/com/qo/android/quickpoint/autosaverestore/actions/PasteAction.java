package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickpoint.QPUtils;
import com.qo.android.quickpoint.Quickpoint;

import java.util.ArrayList;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.animation.Timing;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionFactory;
import unnamed.TextPosition;
import unnamed.PasteTask;
import unnamed.TextEditor;
import unnamed.UndoableAction;

/**
 * PasteAction deals with Paste operation
 */
public class PasteAction extends AbstractEditAction implements UndoableAction {

    /**
     * fromPosition holds pickLaterCursor's result and toPosition holds pickEarlierCursor's.
     * execute and undo walk paragraphs from fromPosition.paragraph up to
     * toPosition.paragraph.
     */
    private TextPosition fromPosition;
    private TextPosition toPosition;
    private ArrayList<Paragraph> pastedParagraphs;
    private ArrayList<Paragraph> originalParagraphs = null;
    private Timing savedTiming;

    public PasteAction(ActionFactory a) {
        super(a);
    }

    /**
     * New action creation
     */
    public PasteAction(ActionFactory a, int slIn, int saId, ArrayList<Paragraph> pp, TextPosition from, TextPosition to) {
        super(a, slIn, saId);

        // Each pasted paragraph is stored as a clone. A null list stays null, and execute then
        // only joins the two outer segments.
        if (pp != null) {
            pastedParagraphs = new ArrayList<Paragraph>();
            for (Paragraph p : pp) {
                pastedParagraphs.add((Paragraph) p.clone());
            }
        }

        this.fromPosition = (TextPosition) QPUtils.pickLaterCursor(from, to).clone();
        this.toPosition = (TextPosition) QPUtils.pickEarlierCursor(from, to).clone();
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("actionId", this.getClass().getCanonicalName());
        jo.put("slideIndex", slideIndex);
        jo.put("shapeId", shapeId);

        jo.put("fromCursorPos", fromPosition.offset);
        jo.put("fromParagraphIndex", fromPosition.paragraph);

        jo.put("toCursorPos", toPosition.offset);
        jo.put("toParagraphIndex", toPosition.paragraph);

        // All pasted paragraphs go into one string. fromJson reads it back with
        // deserializeParagraphs under the same key.
        jo.put("newParagraphByteArray", serializeParagraphs(pastedParagraphs));

        return jo;
    }

    @Override
    public final void fromJson(JSONObject jo) throws JSONException {
        if (jo != null) {
            if (jo.has("shapeId")) {
                shapeId = jo.getInt("shapeId");
            }
            if (jo.has("slideIndex")) {
                slideIndex = jo.getInt("slideIndex");
            }

            if (jo.has("fromCursorPos") && jo.has("fromParagraphIndex")) {
                fromPosition = new TextPosition();
                fromPosition.paragraph = jo.getInt("fromParagraphIndex");
                fromPosition.offset = jo.getInt("fromCursorPos");
            }
            if (jo.has("toCursorPos") && jo.has("toParagraphIndex")) {
                toPosition = new TextPosition();
                toPosition.paragraph = jo.getInt("toParagraphIndex");
                toPosition.offset = jo.getInt("toCursorPos");
            }
            if (jo.has("newParagraphByteArray")) {
                pastedParagraphs = (ArrayList<Paragraph>) deserializeParagraphs(jo.getString("newParagraphByteArray"));
            }
        }
    }

    @Override
    public final boolean execute() {
        Quickpoint qp = host.getQuickpoint();
        AbstractSlide slide = host.getQuickpoint().getSlideDocumentRef().getSlide(slideIndex);
        AbstractShape shape = (AbstractShape) slide.getFrame(shapeId);

        // Filled on the first execute only, so a repeated execute does not record pasted text as
        // original. The list holds the shape's own paragraph objects, and undo inserts clones of
        // them.
        if (originalParagraphs == null) {
            originalParagraphs = new ArrayList<Paragraph>();
            for (int paraIndex = fromPosition.paragraph; paraIndex <= toPosition.paragraph; paraIndex++) {
                originalParagraphs.add(shape.getParagraph(paraIndex));
            }
        }

        TextPosition newPosition = new TextPosition(fromPosition.paragraph, fromPosition.offset);

        // Both splits happen before any paragraph is removed. This keeps the indices pointing at
        // unchanged text, even when both cursors are in one paragraph.
        Paragraph[] segmentSec = QPUtils.splitParagraphAtOffset(shape.getParagraph(toPosition.paragraph), toPosition.offset);
        Paragraph[] segmentFi = QPUtils.splitParagraphAtOffset(shape.getParagraph(fromPosition.paragraph), fromPosition.offset);

        // Remove all concerned paragraphs
        for (int paraIndex = toPosition.paragraph; paraIndex >= fromPosition.paragraph; paraIndex--) {
            // Removal runs from the highest index down, so each removal leaves the lower indices
            // still to be removed in place.
            shape.removeParagraph(paraIndex);
        }

        Timing timing = null;
        if (shape.getAbstractSlide() != null) {
            timing = shape.getAbstractSlide().getTiming();
        }

        if (timing != null) {
            // Cloned before either range call, so undo gets back the timing from before the paste.
            savedTiming = (Timing) timing.clone();
            QPUtils.addTimingRange(timing, shapeId, fromPosition.paragraph + 1, toPosition.paragraph);
            // For example, newPosition.paragraph 2 and three pasted paragraphs give the range
            // 3 to 4.
            if (pastedParagraphs != null) {
                QPUtils.addTimingRangeWithDelay(timing, shapeId, newPosition.paragraph + 1, newPosition.paragraph + pastedParagraphs.size() - 1);
            }
        }

        // Join the non-selection parts of first and last paragraphs, keeping first's props
        if (pastedParagraphs == null) {
            // merging seg1 with seg2, using seg1's props
            Paragraph newPara = QPUtils.appendParagraph(segmentFi[0], segmentSec[1]);

            shape.insertParagraph(newPara, fromPosition.paragraph);
        } else {
            // When the shape inherits its placeholder style, setFloatFontSize((Float) null) is applied to every run's properties, and
            // runs without properties are skipped. This changes pastedParagraphs itself, so it
            // carries into toJson and later executes.
            if (shape.getDrawItem().inheritsStyle) {
                for (int i = 0; i < pastedParagraphs.size(); i++) {
                    Paragraph paragraph = pastedParagraphs.get(i);
                    for (int j = 0; j < paragraph.getRuns().size(); j++) {
                        CharacterRunProperties runProp = paragraph.getRuns().get(j).getProps();
                        if (runProp != null) {
                            runProp.setFloatFontSize((Float) null);
                        }
                    }
                }
            }
            //Merge first paragraph's to_beginning_of_selection_text with pastedParagraphs.get(0)
            Paragraph newParagraph = QPUtils.appendParagraph(segmentFi[0], pastedParagraphs.get(0));

            Paragraph remainingPart = segmentSec[1];
            shape.insertParagraph(newParagraph, fromPosition.paragraph);

            // Insert remaining pastedParagraphs
            for (int i = 1; i < pastedParagraphs.size() - 1; i++) {
                newPosition.paragraph++;
                Paragraph pasteParagraph = pastedParagraphs.get(i);
                if (segmentFi[0].getProps() != null) {
                    pasteParagraph.setProps((ParagraphProperties) segmentFi[0].getProps().clone());
                }
                shape.insertParagraph((Paragraph) pasteParagraph.clone(), fromPosition.paragraph + i);
            }
            // inserting last paragraph from pastedParagraphs and appending rest of the paragraphs
            if (pastedParagraphs.size() == 1) {
                // With a single pasted paragraph, the text after toPosition is joined onto it in
                // place at fromPosition.paragraph.
                shape.setParagraph(QPUtils.appendParagraph(newParagraph, remainingPart), fromPosition.paragraph);

                newPosition.offset = newParagraph.getText().length();
            } else {
                // After the loop the index is fromPosition.paragraph + size - 2, and this
                // step makes it the last pasted paragraph's index. For example, with from 2 and
                // three paragraphs, the loop reaches 3 and this step gives 4.
                newPosition.paragraph++;
                // setting props of last segment's 0th part into last pasted part
                if (segmentFi[0].getProps() != null) {
                    pastedParagraphs.get(pastedParagraphs.size() - 1).setProps((ParagraphProperties) segmentFi[0].getProps().clone());
                }

                // merging last pasted part with other segment's 1st part
                newParagraph = QPUtils.appendParagraph(pastedParagraphs.get(pastedParagraphs.size() - 1), remainingPart);
                shape.insertParagraph(newParagraph, newPosition.paragraph);
                // The caret offset is the length of the last pasted paragraph's text, e.g. 3 for
                // "XYZ".
                newPosition.offset = pastedParagraphs.get(pastedParagraphs.size() - 1).getText().length();
            }
        }

        shape.markDirty(true);

        // Now run on UI
        if (host.isAutosaveEnabled()) {
            // The task receives the caret computed above.
            qp.runOnUiThread(new PasteTask(this, shape, newPosition, qp, slide));
        }
        return true;
    }

    @Override
    public final boolean undo() {
        Quickpoint qp = host.getQuickpoint();
        AbstractSlide slide = host.getQuickpoint().getSlideDocumentRef().getSlide(slideIndex);
        AbstractShape shape = (AbstractShape) slide.getFrame(shapeId);
        qp.invalidateState();

        TextEditor editState = findState(shape);
        editState.selectionActive = false;

        // Removes as many paragraphs as were pasted (the one merged paragraph when none were),
        // starting from the highest index.
        for (int paraIndex = (pastedParagraphs == null ? 1 : pastedParagraphs.size()) - 1; paraIndex >= 0; paraIndex--) {
            shape.getTextBody().removeParagraph(fromPosition.paragraph + paraIndex);
        }

        for (int paraIndex = 0; paraIndex <= toPosition.paragraph - fromPosition.paragraph; paraIndex++) {
            // Clones are inserted so originalParagraphs stays usable for another execute and undo.
            shape.insertParagraph((Paragraph) originalParagraphs.get(paraIndex).clone(), fromPosition.paragraph + paraIndex);
        }

        if (savedTiming != null) {
            shape.getAbstractSlide().setTiming(savedTiming);
        }

        shape.markDirty(true);

        editState.collapseSelection(false);
        // A selection is restored only when the two cursors differ. The caret ends at fromPosition
        // either way.
        if (!fromPosition.equals(toPosition)) {
            editState.setSelection(fromPosition, toPosition);
            qp.onShapeEditStart();
        }
        editState.setCursor(fromPosition);
        editState.refreshText();

        slide.onStateChanged(false);

        return true;
    }

    @Override
    public final boolean isDone() {
        return true;
    }
}
