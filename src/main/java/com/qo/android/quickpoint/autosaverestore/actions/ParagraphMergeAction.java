/*
 * Records merging one paragraph of a shape's text into the paragraph before it, so that the edit
 * can be saved as JSON, replayed and undone. The slide, shape and paragraph index come from the
 * second constructor or from fromJson. execute saves a clone of the slide's timing, records where
 * the two texts meet, merges them, and queues a ParagraphMergeTask on the UI thread when autosave
 * is on. undo puts the saved timing back and splits the text again at the recorded point, so
 * execute must run before undo.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickpoint.QPUtils;
import com.qo.android.quickpoint.Quickpoint;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.animation.Timing;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionFactory;
import unnamed.TextPosition;
import unnamed.ParagraphMergeTask;
import unnamed.TextEditor;
import unnamed.UndoableAction;

/**
 * Action for merging two paragraphs
 */
public class ParagraphMergeAction extends AbstractEditAction implements UndoableAction {
    /**
     * Paragraph and offset where the merged text joins the earlier paragraph's text. Only execute
     * sets it, and undo splits the text there.
     */
    private TextPosition mergeCursor;
    /**
     * Index of the paragraph that is merged into paragraph newParagraphIndex - 1. It is saved and
     * restored under "newParagraphIndex".
     */
    private int newParagraphIndex;
    /**
     * Copy of the slide's timing from before execute changed it. It stays null when the slide has
     * no timing, and undo then leaves timing alone.
     */
    private Timing savedTiming;

    /**
     * Used on restore; the fields are then filled by fromJson.
     */
    public ParagraphMergeAction(ActionFactory a) {
        super(a);
    }

    /**
     * New action creation
     */
    public ParagraphMergeAction(ActionFactory a, int sIn, int saId, int npIn) {
        super(a, sIn, saId);
        newParagraphIndex = npIn;
    }

    /**
     * Getter for the previous cursor
     */
    public static TextPosition getPreviousCursor(ParagraphMergeAction pma) {
        // Returns the cursor from the last execute, or null if execute has not run.
        return pma.mergeCursor;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("actionId", this.getClass().getCanonicalName());
        jo.put("slideIndex", slideIndex);
        jo.put("shapeId", shapeId);
        jo.put("newParagraphIndex", newParagraphIndex);

        return jo;
    }

    @Override
    public final void fromJson(JSONObject jo) throws JSONException {
        // A missing key leaves its field unchanged, and a null object changes nothing.
        if (jo != null) {
            if (jo.has("shapeId")) {
                shapeId = jo.getInt("shapeId");
            }
            if (jo.has("slideIndex")) {
                slideIndex = jo.getInt("slideIndex");
            }
            if (jo.has("newParagraphIndex")) {
                newParagraphIndex = jo.getInt("newParagraphIndex");
            }
        }
    }

    @Override
    public final boolean execute() {
        Quickpoint qp = host.getQuickpoint();

        AbstractSlide slide = host.getQuickpoint().getSlideDocumentRef().getSlide(slideIndex);
        AbstractShape shape = (AbstractShape) slide.getFrame(shapeId);

        Timing timing = null;
        if (shape.getAbstractSlide() != null) {
            timing = shape.getAbstractSlide().getTiming();
        }

        if (timing != null) {
            // The clone is taken before addTimingRange changes the live timing, so undo can put
            // back the unchanged copy.
            savedTiming = (Timing) timing.clone();

            // Apply the paragraph change
            QPUtils.addTimingRange(timing, shapeId, newParagraphIndex, newParagraphIndex);
        }

        // Must be taken before the merge, because afterwards the previous paragraph's text also
        // holds the merged text. For example, previous text "Hello" with newParagraphIndex 3 gives
        // TextPosition(2, 5). Requires newParagraphIndex >= 1.
        mergeCursor = new TextPosition(newParagraphIndex - 1, shape.getParagraph(newParagraphIndex - 1).getText().length());

        // Runs after mergeCursor is computed, so the cursor offset is the earlier paragraph's
        // length before the merge.
        QPUtils.mergeParagraphWithPrevious(shape, newParagraphIndex);
        shape.markDirty(true);

        if (host.isAutosaveEnabled()) {
            // The task gets this action, the shape, the Quickpoint and the slide.
            qp.runOnUiThread(new ParagraphMergeTask(this, shape, qp, slide));
        }
        return true;
    }

    @Override
    public final boolean undo() {
        AbstractSlide slide = host.getQuickpoint().getSlideDocumentRef().getSlide(slideIndex);
        AbstractShape shape = (AbstractShape) slide.getFrame(shapeId);
        TextEditor editState = findState(shape);

        editState.selectionActive = false;

        if (savedTiming != null) {
            shape.getAbstractSlide().setTiming(savedTiming);
        }

        // Timing is restored before the split, so the split works on the restored timing.
        QPUtils.splitParagraphAt(shape, mergeCursor);
        shape.markDirty(true);

        slide.onStateChanged(false);
        editState.collapseSelection(false);
        // Places the cursor at the start of the paragraph the split recreated; for example, a
        // mergeCursor of (2, 5) gives (3, 0).
        editState.setCursor(new TextPosition(mergeCursor.paragraph + 1, 0));
        editState.refreshText();

        return true;
    }

    @Override
    public final boolean isDone() {
        // Always returns true.
        return true;
    }
}
