/*
 * Records replacing a selected text range in a shape, either with typed text or with a paragraph
 * break, so that the edit can be saved as JSON, replayed and undone. The constructor orders the
 * two ends using pickLaterCursor and pickEarlierCursor. On its first run, execute keeps the
 * original paragraphs in the range. Each time it splits the paragraphs at both ends, removes the
 * whole range and updates timing. It then either inserts the two outer pieces as separate
 * paragraphs or joins them around the typed text, and queues a ReplaceSelectionTask on the UI
 * thread when autosave is on. undo removes what execute inserted, inserts clones of the originals,
 * restores timing and reselects the range.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickpoint.QPUtils;
import com.qo.android.quickpoint.Quickpoint;

import java.util.ArrayList;

import org.apache.poi.xslf.model.nonvisual.HlinkClick;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.animation.Timing;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionFactory;
import unnamed.TextPosition;
import unnamed.ReplaceSelectionTask;
import unnamed.TextEditor;
import unnamed.UndoableAction;

/**
 * Action which handles selection replacement by typing a letter
 */
public class ReplaceSelectionAction extends AbstractEditAction implements UndoableAction {

    /**
     * Text placed at the start of the selection when shouldSplit is false; the split branch does
     * not use it.
     */
    private CharSequence replacementText;
    /**
     * Chooses between a paragraph break and inserted text, and tells undo whether to remove two
     * paragraphs or one.
     */
    private boolean shouldSplit;
    /**
     * Holds pickLaterCursor's result, while toPosition holds pickEarlierCursor's. The loops walk
     * from fromPosition.paragraph up to toPosition.paragraph, so they expect the first not to be
     * greater.
     */
    private TextPosition fromPosition;
    private TextPosition toPosition;
    /**
     * The paragraphs that were in the range before the first execute, filled only once. undo
     * inserts clones of them, not the stored objects.
     */
    private ArrayList<Paragraph> originalParagraphs;
    /** Saved {@link Timing} for undo implementation */
    private Timing savedTiming;

    /**
     * Used on restore; the fields are then filled by fromJson.
     */
    public ReplaceSelectionAction(ActionFactory a) {
        super(a);
    }

    /**
     * New action creation
     */
    public ReplaceSelectionAction(ActionFactory a, int slIn, int saId, CharSequence text, boolean chk, TextPosition from, TextPosition to) {
        super(a, slIn, saId);

        // Both ends are stored as clones, so later changes to the caller's positions do not affect
        // them.
        this.fromPosition = (TextPosition) QPUtils.pickLaterCursor(from, to).clone();
        this.toPosition = (TextPosition) QPUtils.pickEarlierCursor(from, to).clone();

        this.replacementText = text;
        this.shouldSplit = chk;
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

        jo.put("text", replacementText);
        jo.put("shouldSplit", shouldSplit);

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

            // Each position is replaced only when both of its keys are present; otherwise the old
            // value stays.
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
            if (jo.has("text")) {
                replacementText = jo.getString("text");
            }
            if (jo.has("shouldSplit")) {
                shouldSplit = jo.getBoolean("shouldSplit");
            }
        }
    }

    @Override
    public final boolean execute() {
        Quickpoint qp = host.getQuickpoint();
        AbstractSlide slide = host.getQuickpoint().getSlideDocumentRef().getSlide(slideIndex);
        AbstractShape shape = (AbstractShape) slide.getFrame(shapeId);

        // The guard keeps the list from a repeated execute, so undo always restores the first set
        // of originals.
        if (originalParagraphs == null) {
            originalParagraphs = new ArrayList<Paragraph>();
            for (int paragraphIndex = fromPosition.paragraph; paragraphIndex <= toPosition.paragraph; paragraphIndex++) {
                originalParagraphs.add(shape.getParagraph(paragraphIndex));
            }
        }
        TextPosition cursor = new TextPosition(fromPosition.paragraph, fromPosition.offset);
        // Both ends are split before anything is removed. Only fromPart[0] and toPart[1], the
        // outer pieces, are used afterwards.
        Paragraph[] toPart = QPUtils.splitParagraphAtOffset(shape.getParagraph(toPosition.paragraph), toPosition.offset);
        Paragraph[] fromPart = QPUtils.splitParagraphAtOffset(shape.getParagraph(fromPosition.paragraph), fromPosition.offset);
        // Removes from the highest index down, so the indices still to be removed do not shift; a
        // range from 1 to 3 removes 3, then 2, then 1.
        for (int paragraphIndex = toPosition.paragraph; paragraphIndex >= fromPosition.paragraph; paragraphIndex--) {
            shape.removeParagraph(paragraphIndex);
        }

        Timing timing = null;
        if (shape.getAbstractSlide() != null) {
            timing = shape.getAbstractSlide().getTiming();
        }

        if (timing != null) {
            // The clone is taken before any change, for undo. The range runs from
            // fromPosition.paragraph + 1 to toPosition.paragraph, so a range from 1 to 3 gives 2
            // to 3.
            savedTiming = (Timing) timing.clone();
            QPUtils.addTimingRange(timing, shapeId, fromPosition.paragraph + 1, toPosition.paragraph);
        }

        if (shouldSplit) {
            // The two outer pieces become adjacent paragraphs, and the cursor moves to the start
            // of the second one; for example, a start of (2, 4) gives (3, 0).
            shape.insertParagraph(fromPart[0], fromPosition.paragraph);
            shape.insertParagraph(toPart[1], fromPosition.paragraph + 1);

            cursor.paragraph++;
            cursor.offset = 0;

            //typing enter
            if (timing != null) {
                QPUtils.addTimingRangeWithDelay(timing, shapeId, cursor.paragraph, cursor.paragraph);
            }
        } else {
            // The typed text goes onto the end of the piece before the selection, and the piece
            // after the selection is then joined on.
            fromPart[0].appendText(replacementText);

            // Leaves exactly one paragraph at fromPosition.paragraph, and undo removes that
            // one.
            Paragraph newParagraph = QPUtils.appendParagraph(fromPart[0], toPart[1]);
            // This relies on the joined paragraph having a first run with properties.
            if (newParagraph.getText().length() == 0) {
                // an empty paragraph drops the hyperlink of its first run
                newParagraph.getRuns().get(0).getProps().setHlinkClick((HlinkClick) null);
            }

            shape.insertParagraph(newParagraph, fromPosition.paragraph);
            // The cursor ends just after the inserted text; for example, a start of (2, 4) with
            // "ab" gives (2, 6).
            cursor.offset += replacementText.length();
        }
        shape.markDirty(true);

        // Now run on UI
        if (host.isAutosaveEnabled()) {
            // The task gets this action, the shape, the cursor, the Quickpoint and the slide.
            qp.runOnUiThread(new ReplaceSelectionTask(this, shape, cursor, qp, slide));
        }
        return true;
    }

    @Override
    public final boolean undo() {
        Quickpoint qp = host.getQuickpoint();
        AbstractSlide slide = host.getQuickpoint().getSlideDocumentRef().getSlide(slideIndex);
        AbstractShape shape = (AbstractShape) slide.getFrame(shapeId);

        TextEditor editState = findState(shape);
        qp.invalidateState();
        editState.selectionActive = false;
        if (shouldSplit) {
            // The later paragraph is removed first, so fromPosition.paragraph still points at
            // the other one.
            shape.removeParagraph(fromPosition.paragraph + 1);
        }
        // Removes the single joined paragraph, or the first of the two split paragraphs.
        shape.removeParagraph(fromPosition.paragraph);

        // Inserts toPosition.paragraph - fromPosition.paragraph + 1 clones at consecutive indices
        // starting at fromPosition.paragraph; a range from 1 to 3 restores three paragraphs.
        for (int paraIndex = 0; paraIndex <= toPosition.paragraph - fromPosition.paragraph; paraIndex++) {
            shape.insertParagraph((Paragraph) originalParagraphs.get(paraIndex).clone(), fromPosition.paragraph + paraIndex);
        }

        if (savedTiming != null) {
            shape.getAbstractSlide().setTiming(savedTiming);
        }

        shape.markDirty(true);

        // The selection is set back even when both ends are equal, and onShapeEditStart is always
        // called afterwards.
        editState.setSelection(fromPosition, toPosition);
        editState.setCursor(fromPosition);
        editState.refreshText();

        qp.onShapeEditStart();
        slide.onStateChanged(false);

        return true;
    }

    @Override
    public final boolean isDone() {
        // Always returns true.
        return true;
    }
}
