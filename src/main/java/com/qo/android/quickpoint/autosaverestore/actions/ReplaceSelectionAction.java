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
import unnamed.Cursor;
import unnamed.ReplaceSelectionTask;
import unnamed.TextEditor;
import unnamed.UndoableAction;

/**
 * Action which handles selection replacement by typing a letter
 */
public class ReplaceSelectionAction extends AbstractEditAction implements UndoableAction {

    /**
     * Typed over the selection. execute does not use it when shouldSplit is true.
     */
    private CharSequence replacementText;
    /**
     * When true, the selection is replaced by a paragraph break instead of by text.
     */
    private boolean shouldSplit;
    private Cursor fromPosition;
    private Cursor toPosition;
    private ArrayList<Paragraph> originalParagraphs;
    /** Saved {@link Timing} for undo implementation */
    private Timing savedTiming;

    public ReplaceSelectionAction(ActionFactory a) {
        super(a);
    }

    /**
     * New action creation
     */
    public ReplaceSelectionAction(ActionFactory a, int slIn, int saId, CharSequence text, boolean chk, Cursor from, Cursor to) {
        super(a, slIn, saId);

        // Stored as clones. fromPosition takes pickLaterCursor's result, and execute walks from
        // its paragraphIndex up to toPosition's.
        this.fromPosition = (Cursor) QPUtils.pickLaterCursor(from, to).clone();
        this.toPosition = (Cursor) QPUtils.pickEarlierCursor(from, to).clone();

        this.replacementText = text;
        this.shouldSplit = chk;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("actionId", this.getClass().getCanonicalName());
        jo.put("slideIndex", slideIndex);
        jo.put("shapeId", shapeId);

        jo.put("fromCursorPos", fromPosition.cursorPos);
        jo.put("fromParagraphIndex", fromPosition.paragraphIndex);

        jo.put("toCursorPos", toPosition.cursorPos);
        jo.put("toParagraphIndex", toPosition.paragraphIndex);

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

            if (jo.has("fromCursorPos") && jo.has("fromParagraphIndex")) {
                fromPosition = new Cursor();
                fromPosition.paragraphIndex = jo.getInt("fromParagraphIndex");
                fromPosition.cursorPos = jo.getInt("fromCursorPos");
            }
            if (jo.has("toCursorPos") && jo.has("toParagraphIndex")) {
                toPosition = new Cursor();
                toPosition.paragraphIndex = jo.getInt("toParagraphIndex");
                toPosition.cursorPos = jo.getInt("toCursorPos");
            }
            if (jo.has("text")) {
                replacementText = jo.getString("text");
            }
            if (jo.has("shouldSplit")) {
                // A missing key leaves the field unchanged, which is false on a fresh instance.
                shouldSplit = jo.getBoolean("shouldSplit");
            }
        }
    }

    @Override
    public final boolean execute() {
        Quickpoint qp = host.getQuickpoint();
        AbstractSlide slide = host.getQuickpoint().getSlideDocumentRef().a(slideIndex);
        AbstractShape shape = (AbstractShape) slide.a(shapeId);

        // Captured on the first execute only. It holds the shape's own paragraph objects, and undo
        // inserts clones of them.
        if (originalParagraphs == null) {
            originalParagraphs = new ArrayList<Paragraph>();
            for (int paragraphIndex = fromPosition.paragraphIndex; paragraphIndex <= toPosition.paragraphIndex; paragraphIndex++) {
                originalParagraphs.add(shape.a_50(paragraphIndex));
            }
        }
        Cursor cursor = new Cursor(fromPosition.paragraphIndex, fromPosition.cursorPos);
        // Both splits precede removal, so the indices refer to unchanged text even with both
        // cursors in one paragraph. The loop then removes from the highest index down.
        Paragraph[] toPart = QPUtils.splitParagraphAtOffset(shape.a_50(toPosition.paragraphIndex), toPosition.cursorPos);
        Paragraph[] fromPart = QPUtils.splitParagraphAtOffset(shape.a_50(fromPosition.paragraphIndex), fromPosition.cursorPos);
        for (int paragraphIndex = toPosition.paragraphIndex; paragraphIndex >= fromPosition.paragraphIndex; paragraphIndex--) {
            shape.a_52(paragraphIndex);
        }

        Timing timing = null;
        if (shape.a_31() != null) {
            timing = shape.a_31().a_43();
        }

        if (timing != null) {
            // Cloned before any range call. For example, from 1 to 3 gives addTimingRange over
            // paragraphs 2 to 3.
            savedTiming = (Timing) timing.clone();
            QPUtils.addTimingRange(timing, shapeId, fromPosition.paragraphIndex + 1, toPosition.paragraphIndex);
        }

        if (shouldSplit) {
            // Leaves exactly two paragraphs where the selection was, and undo removes both.
            shape.b(fromPart[0], fromPosition.paragraphIndex);
            shape.b(toPart[1], fromPosition.paragraphIndex + 1);

            cursor.paragraphIndex++;
            cursor.cursorPos = 0;

            //typing enter
            if (timing != null) {
                // Only the new second paragraph gets the delayed range.
                QPUtils.addTimingRangeWithDelay(timing, shapeId, cursor.paragraphIndex, cursor.paragraphIndex);
            }
        } else {
            fromPart[0].a(replacementText);

            // Leaves exactly one paragraph at fromPosition.paragraphIndex, and undo removes that
            // one.
            Paragraph newParagraph = QPUtils.appendParagraph(fromPart[0], toPart[1]);
            if (newParagraph.a_22().length() == 0) {
                // an empty paragraph drops the hyperlink of its first run
                ((CharacterRun) newParagraph.c().get(0)).a_24().a((HlinkClick) null);
            }

            shape.b(newParagraph, fromPosition.paragraphIndex);
            // For example, cursorPos 4 and a one-character replacement give 5.
            cursor.cursorPos += replacementText.length();
        }
        shape.a(true);

        // Now run on UI
        if (host.isAutosaveEnabled()) {
            qp.runOnUiThread(new ReplaceSelectionTask(this, shape, cursor, qp, slide));
        }
        return true;
    }

    @Override
    public final boolean undo() {
        Quickpoint qp = host.getQuickpoint();
        AbstractSlide slide = host.getQuickpoint().getSlideDocumentRef().a(slideIndex);
        AbstractShape shape = (AbstractShape) slide.a(shapeId);

        TextEditor editState = findState(shape);
        qp.invalidateState();
        editState.selectionActive = false;
        if (shouldSplit) {
            // The later paragraph is removed first, so fromPosition.paragraphIndex still points at
            // the other one.
            shape.a_52(fromPosition.paragraphIndex + 1);
        }
        shape.a_52(fromPosition.paragraphIndex);

        for (int paraIndex = 0; paraIndex <= toPosition.paragraphIndex - fromPosition.paragraphIndex; paraIndex++) {
            shape.b((Paragraph) originalParagraphs.get(paraIndex).clone(), fromPosition.paragraphIndex + paraIndex);
        }

        if (savedTiming != null) {
            shape.a_31().a(savedTiming);
        }

        shape.a(true);

        // Unlike PasteAction, the selection is always restored here, even when both cursors are
        // equal.
        editState.setSelection(fromPosition, toPosition);
        editState.setCursor(fromPosition);
        editState.refreshText();

        qp.onShapeEditStart();
        slide.b(false);

        return true;
    }

    @Override
    public final boolean canUndo() {
        return true;
    }
}
