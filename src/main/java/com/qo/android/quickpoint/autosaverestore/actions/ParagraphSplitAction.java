/*
 * Records splitting one paragraph of a shape's text into two at a cursor, so that the edit can be
 * saved as JSON, replayed and undone. execute removes a trailing empty run at the cursor and
 * splits the paragraph. It then saves a clone of the slide's timing, adds a delayed timing range
 * for the new paragraph, and queues a ParagraphSplitTask on the UI thread when autosave is on.
 * undo restores the saved timing, merges the new paragraph back into the one before it, and puts
 * the cursor back at the split point.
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
import unnamed.ParagraphSplitTask;
import unnamed.TextEditor;
import unnamed.UndoableAction;

/**
 * Action for splitting a paragraph
 */
public class ParagraphSplitAction extends AbstractEditAction implements UndoableAction {
    /**
     * The split point. execute splits the text here, and undo merges at splitCursor.paragraph + 1
     * and then returns the cursor here.
     */
    private TextPosition splitCursor;
    private Timing savedTiming;

    public ParagraphSplitAction(ActionFactory a) {
        super(a);
    }

    /**
     * New action creation
     */
    public ParagraphSplitAction(ActionFactory a, int sIn, int saId, TextPosition spposIn) {
        super(a, sIn, saId);
        // Stores a clone, so later changes to the caller's position do not move the split point.
        splitCursor = (TextPosition) spposIn.clone();
    }

    /**
     * Simple getter
     */
    public static TextPosition getCursor(ParagraphSplitAction a) {
        // Returns the stored object itself, not a copy.
        return a.splitCursor;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("actionId", this.getClass().getCanonicalName());
        jo.put("slideIndex", slideIndex);
        jo.put("shapeId", shapeId);
        // The position is saved as two ints: the offset under "cursorPos" and the paragraph index
        // under "cursorPosParagraphId".
        jo.put("cursorPos", splitCursor.offset);
        jo.put("cursorPosParagraphId", splitCursor.paragraph);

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

            // Replaced whenever jo is non-null. A missing key leaves that field at the value
            // TextPosition() gives it.
            splitCursor = new TextPosition();
            if (jo.has("cursorPos")) {
                splitCursor.offset = jo.getInt("cursorPos");
            }
            if (jo.has("cursorPosParagraphId")) {
                splitCursor.paragraph = jo.getInt("cursorPosParagraphId");
            }
        }
    }

    @Override
    public final boolean execute() {
        Quickpoint qp = host.getQuickpoint();

        AbstractSlide slide = host.getQuickpoint().getSlideDocumentRef().getSlide(slideIndex);
        AbstractShape shape = (AbstractShape) slide.getFrame(shapeId);

        // Both calls run before timing is read, so the split is already done when the timing is
        // cloned.
        QPUtils.removeTrailingEmptyRun(shape, splitCursor);
        QPUtils.splitParagraphAt(shape, splitCursor);

        Timing timing = null;
        if (shape.getAbstractSlide() != null) {
            timing = shape.getAbstractSlide().getTiming();
        }

        if (timing != null) {
            // The clone is taken before the timing range is added. The new paragraph's index is
            // splitCursor.paragraph + 1, so a split in paragraph 1 adds the range 2 to 2.
            savedTiming = (Timing) timing.clone();

            // Apply the change
            QPUtils.addTimingRangeWithDelay(timing, shapeId, splitCursor.paragraph + 1, splitCursor.paragraph + 1);
        }

        shape.markDirty(true);

        if (host.isAutosaveEnabled()) {
            // The task gets this action, the shape, the Quickpoint and the slide.
            qp.runOnUiThread(new ParagraphSplitTask(this, shape, qp, slide));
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

        // Joins paragraph splitCursor.paragraph + 1, the one execute created, back onto
        // splitCursor.paragraph.
        QPUtils.mergeParagraphWithPrevious(shape, splitCursor.paragraph + 1);
        slide.onStateChanged(false);
        shape.markDirty(true);

        editState.collapseSelection(false);
        // Passes the stored object itself, so the cursor returns to the exact split point.
        editState.setCursor(splitCursor);
        editState.refreshText();

        return true;
    }

    @Override
    public final boolean isDone() {
        // Always returns true.
        return true;
    }
}
