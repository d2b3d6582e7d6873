/*
 * Records a run of text edits in one shape as a list of insert and delete steps, applies them to
 * the shape's paragraphs and reverts them. insertText and deleteText append steps, and execute
 * applies only the steps past appliedSteps, so calling it again after more typing adds just the
 * new ones. undo walks the applied steps backwards and resets the counter, so a later execute
 * replays all of them. Every change goes through replaceText, which rebuilds a paragraph from the
 * pieces before and after a range. toJson writes only the applied steps, and fromJson rebuilds the
 * list with none applied, so a restored action is replayed by execute.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickpoint.QPUtils;
import com.qo.android.quickpoint.Quickpoint;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionFactory;
import unnamed.EditTextApplier;
import unnamed.TextEditor;
import unnamed.TextPosition;
import unnamed.UndoableAction;

/**
 * Typing in the text of a shape: characters inserted or deleted at the cursor. Keystrokes that
 * follow each other in the same shape are added to the same action (see
 * {@code UndoRedoManager.isEditTextCoalescable}), so one undo takes back a whole run of typing.
 * Each {@link #insertText} or {@link #deleteText} records one step; {@link #execute()} applies the
 * steps not applied yet and {@link #undo()} reverts them all.
 */
public class EditTextAction extends AbstractEditAction implements UndoableAction {

    /** One recorded keystroke step. */
    private static final class Step {
        final boolean insert;
        final int paragraph;
        final int offset;
        /** The inserted text, or the deleted text once the deletion was applied. */
        String text;
        /** Number of characters a deletion removes. */
        final int length;

        Step(boolean insert, int paragraph, int offset, String text, int length) {
            this.insert = insert;
            this.paragraph = paragraph;
            this.offset = offset;
            this.text = text;
            this.length = length;
        }
    }

    /**
     * All recorded steps in the order typed; each step's paragraph and offset assume that the
     * steps before it were already applied.
     */
    private final List<Step> steps = new ArrayList<Step>();
    /**
     * Number of leading steps already in the document; execute applies from here on and undo
     * reverts the steps below it.
     */
    private int appliedSteps;
    private TextPosition cursor;
    private TextPosition savedStart;
    private TextPosition savedEnd;
    /**
     * Length of the last step's text, negative for a deletion; undo and resetInsertedLength set it
     * to 0.
     */
    private int insertedLength;
    /**
     * True when the last inserted text contains a tab; a deletion and markTabInserted clear it.
     */
    private boolean tabInserted;
    private boolean undone;
    private long timestamp;

    public EditTextAction(ActionFactory host) {
        super(host);
        cursor = new TextPosition();
    }

    public EditTextAction(ActionFactory host, int slideIndex, int shapeId, TextPosition cursorPosition) {
        super(host, slideIndex, shapeId);
        cursor = (TextPosition) cursorPosition.clone();
        timestamp = System.currentTimeMillis();
    }

    public static TextPosition getSavedStart(EditTextAction action) {
        return action.savedStart;
    }

    public static TextPosition getSavedEnd(EditTextAction action) {
        return action.savedEnd;
    }

    public static TextPosition getCursor(EditTextAction action) {
        return action.cursor;
    }

    public static int getInsertedLength(EditTextAction action) {
        return action.insertedLength;
    }

    public static void resetInsertedLength(EditTextAction action) {
        action.insertedLength = 0;
    }

    public static boolean isTabInserted(EditTextAction action) {
        return action.tabInserted;
    }

    /**
     * Marks an inserted tab as handled: the text was laid out again for it.
     */
    public static void markTabInserted(EditTextAction action) {
        action.tabInserted = false;
    }

    public final int getShapeId() {
        return shapeId;
    }

    public final int getSlideIndex() {
        return slideIndex;
    }

    /** Characters the last step added (negative for a deletion). */
    public final int getInsertedLength() {
        return insertedLength;
    }

    public final boolean isUndone() {
        return undone;
    }

    /** When the last step was recorded, in milliseconds since the epoch. */
    public final long getTimestamp() {
        return timestamp;
    }

    public final TextEditor getEditor(AbstractShape shape) {
        return findState(shape);
    }

    /**
     * Moves the cursor the next steps start from.
     */
    public final void setCursor(TextPosition caret) {
        cursor = (TextPosition) caret.clone();
    }

    /**
     * Records the insertion of the text at the caret.
     */
    public final void insertText(CharSequence text, TextPosition caret) {
        String inserted = text.toString();
        cursor = (TextPosition) caret.clone();
        steps.add(new Step(true, caret.paragraph, caret.offset, inserted, inserted.length()));
        insertedLength = inserted.length();
        tabInserted = inserted.indexOf('\t') >= 0;
        timestamp = System.currentTimeMillis();
    }

    /**
     * Records the deletion of the given number of characters before the caret.
     */
    public final void deleteText(int count, TextPosition caret) {
        cursor = (TextPosition) caret.clone();
        // A deletion of count characters before the caret starts at caret.offset - count, and its
        // text stays null until execute removes it; e.g. caret 5 with count 2 removes characters 3
        // and 4.
        steps.add(new Step(false, caret.paragraph, caret.offset - count, null, count));
        insertedLength = -count;
        tabInserted = false;
        timestamp = System.currentTimeMillis();
    }

    private AbstractSlide getSlide() {
        return host.getQuickpoint().getSlideDocumentRef().getSlide(slideIndex);
    }

    /**
     * Replaces the characters [start, end) of the shape's paragraph with the given text.
     */
    private static void replaceText(AbstractShape shape, int paragraphIndex, int start, int end, String text) {
        Paragraph paragraph = shape.getParagraph(paragraphIndex);
        // Splitting at end first keeps start a valid offset in the head piece, and the middle
        // piece is dropped; e.g. "hello" with start 1, end 3 and text "X" gives "hel"|"lo", then
        // "h"|"el", head "hX", joined "hXlo".
        Paragraph[] atEnd = QPUtils.splitParagraphAtOffset(paragraph, end);
        Paragraph[] atStart = QPUtils.splitParagraphAtOffset(atEnd[0], start);
        Paragraph head = atStart[0];
        // With empty text the range is only removed.
        if (text.length() > 0) {
            head.appendText(text);
        }
        shape.setParagraph(QPUtils.appendParagraph(head, atEnd[1]), paragraphIndex);
    }

    @Override
    public final boolean execute() {
        AbstractSlide slide = getSlide();
        AbstractShape shape = (AbstractShape) slide.getFrame(shapeId);
        // Resumes at appliedSteps, so steps applied by an earlier call are not applied twice.
        for (; appliedSteps < steps.size(); appliedSteps++) {
            Step step = steps.get(appliedSteps);
            if (step.insert) {
                replaceText(shape, step.paragraph, step.offset, step.offset, step.text);
            } else {
                // The removed characters are read before removal so that undo can put them back;
                // the range must lie within the paragraph text, or substring throws.
                String paragraphText = shape.getParagraph(step.paragraph).getText();
                step.text = paragraphText.substring(step.offset, step.offset + step.length);
                replaceText(shape, step.paragraph, step.offset, step.offset + step.length, "");
            }
        }
        undone = false;
        slide.setDirty(true);
        // The document changes either way; the editor update is posted to the UI thread only when
        // host.isAutosaveEnabled() is true.
        if (host.isAutosaveEnabled()) {
            Quickpoint quickpoint = host.getQuickpoint();
            quickpoint.runOnUiThread(new EditTextApplier(this, shape, quickpoint, slide));
        }
        return true;
    }

    @Override
    public final boolean undo() {
        // With no steps there is nothing to revert, and the slide and the editor are left
        // untouched.
        if (steps.isEmpty()) {
            return true;
        }
        AbstractSlide slide = getSlide();
        AbstractShape shape = (AbstractShape) slide.getFrame(shapeId);
        // Steps are reverted newest first because each step's offsets assume the earlier steps are
        // in place; e.g. inserting "a" at 0 and then "b" at 1 removes [1,2) before [0,1).
        for (int i = appliedSteps - 1; i >= 0; i--) {
            Step step = steps.get(i);
            if (step.insert) {
                replaceText(shape, step.paragraph, step.offset, step.offset + step.text.length(), "");
            } else {
                replaceText(shape, step.paragraph, step.offset, step.offset, step.text);
            }
        }
        // Resetting to 0 makes the next execute, the redo, apply every step again, and it re-reads
        // the deleted text from the paragraph.
        appliedSteps = 0;
        undone = true;
        slide.setDirty(true);
        Step first = steps.get(0);
        // The cursor goes back to where typing began: an insert of "ab" at offset 4 gives 4, and a
        // deletion recorded with caret 6 and count 2 (offset 4, length 2) gives 6.
        cursor = new TextPosition(first.paragraph, first.insert ? first.offset : first.offset + first.length);
        insertedLength = 0;
        // The shape's editor loses any selection and gets the restored cursor before its text is
        // refreshed.
        TextEditor editor = findState(shape);
        editor.selectionActive = false;
        editor.collapseSelection(false);
        editor.setCursor(new TextPosition(cursor.paragraph, cursor.offset));
        editor.refreshText();
        return true;
    }

    @Override
    public final boolean isDone() {
        return true;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("actionId", getClass().getCanonicalName());
        jo.put("slideIndex", slideIndex);
        jo.put("shapeId", shapeId);
        jo.put("cursorParagraph", cursor.paragraph);
        jo.put("cursorOffset", cursor.offset);
        JSONArray stepArray = new JSONArray();
        // Only applied steps are written; steps recorded but not yet executed are left out of the
        // saved state.
        for (int i = 0; i < appliedSteps; i++) {
            Step step = steps.get(i);
            JSONObject so = new JSONObject();
            so.put("insert", step.insert);
            so.put("paragraph", step.paragraph);
            so.put("offset", step.offset);
            so.put("length", step.length);
            // Deleted text is not written, because replay through execute reads it from the
            // paragraph again, so the length is enough.
            if (step.insert) {
                so.put("text", step.text);
            }
            stepArray.put(so);
        }
        jo.put("steps", stepArray);
        return jo;
    }

    @Override
    public final void fromJson(JSONObject jo) throws JSONException {
        if (jo == null) {
            return;
        }
        if (jo.has("slideIndex")) {
            slideIndex = jo.getInt("slideIndex");
        }
        if (jo.has("shapeId")) {
            shapeId = jo.getInt("shapeId");
        }
        // The cursor is taken only when both keys are present; otherwise the cursor set by the
        // constructor stays.
        if (jo.has("cursorParagraph") && jo.has("cursorOffset")) {
            cursor = new TextPosition(jo.getInt("cursorParagraph"), jo.getInt("cursorOffset"));
        }
        if (jo.has("steps")) {
            // The restored steps replace any recorded ones and none count as applied, so the next
            // execute replays all of them.
            steps.clear();
            appliedSteps = 0;
            JSONArray stepArray = jo.getJSONArray("steps");
            for (int i = 0; i < stepArray.length(); i++) {
                JSONObject so = stepArray.getJSONObject(i);
                boolean insert = so.getBoolean("insert");
                steps.add(new Step(insert, so.getInt("paragraph"), so.getInt("offset"),
                        insert ? so.getString("text") : null, so.getInt("length")));
            }
        }
    }

    @Override
    public String toString() {
        return "EditTextAction{slideIndex=" + slideIndex + ", shapeId=" + shapeId + ", steps=" + steps.size()
                + ", undone=" + undone + '}';
    }
}
