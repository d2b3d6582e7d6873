/*
 * Records a change of horizontal paragraph alignment and vertical text anchor in one shape of one
 * slide, so the change can be applied, reverted, and saved to and rebuilt from JSON. execute finds
 * the slide by slideIndex and the shape by shapeId. On its first run it remembers the old anchor
 * and the old alignment of each affected paragraph, then it writes the new values. undo writes the
 * remembered values back over the same paragraph range and restores the cursor and selection in
 * the shape's editor. toJson does not write the remembered values, so an action rebuilt by
 * fromJson must execute before it can undo.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickpoint.Quickpoint;

import java.util.ArrayList;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.TextBody;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionFactory;
import unnamed.IoUtils;
import unnamed.TextAlignmentTask;
import unnamed.TextEditor;
import unnamed.TextPosition;
import unnamed.UndoableAction;

public class TextAlignmentChangeAction extends AbstractEditAction implements UndoableAction {

    /**
     * Alignment name written to every affected paragraph; when null, toJson leaves the key out.
     */
    private String              newHAlign;
    /**
     * Anchor passed to setVerticalAnchor as it is, including null; toJson leaves the key out when
     * it is null.
     */
    private String              newVAlign;
    /**
     * One entry per affected paragraph, in the order getParagraphs returned them; filled only by
     * the first execute.
     */
    private ArrayList<String>   previousHAligns;
    /**
     * Anchor before the first execute, or the value of IoUtils.toVerticalAlign(0) when the body
     * had none.
     */
    private String              previousVAlign;
    /**
     * Must be set: execute and undo use it in place of any missing selection end.
     */
    private TextPosition  cursorPosition;
    private TextPosition fromPosition;
    private TextPosition toPosition;

    public TextAlignmentChangeAction(ActionFactory actionFactory) {
        super(actionFactory);
    }

    public TextAlignmentChangeAction(ActionFactory actionFactory,
            int slideIndex,
            int frameIndex,
            String hAlign,
            String vAlign,
            TextPosition position,
            TextPosition fromTextPosition,
            TextPosition toTextPosition) {
        super(actionFactory, slideIndex, frameIndex);
        newHAlign = hAlign;
        newVAlign = vAlign;

        // The three positions are cloned, so later changes the caller makes to its own objects do
        // not reach this action; position must be non-null, while either selection end may be
        // null.
        cursorPosition = (TextPosition) position.clone();
        if (toTextPosition != null) {
            toPosition = (TextPosition) toTextPosition.clone();
        }
        if (fromTextPosition != null) {
            fromPosition = (TextPosition) fromTextPosition.clone();
        }
    }

    /**
     * These static accessors return the stored objects themselves, not copies, and return null for
     * an end that was never set.
     */
    public static TextPosition getCursorPosition(TextAlignmentChangeAction action) {
        return action.cursorPosition;
    }

    public static TextPosition getFromPosition(TextAlignmentChangeAction action) {
        return action.fromPosition;
    }

    public static TextPosition getToPosition(TextAlignmentChangeAction action) {
        return action.toPosition;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject archive = new JSONObject();
        archive.put("actionId", getClass().getCanonicalName());
        archive.put("slideIndex", slideIndex);
        archive.put("shapeId", shapeId);
        
        if (newHAlign != null) {
            archive.put("newHAlign", newHAlign);
        }
        if (newVAlign != null) {
            archive.put("newVAlign", newVAlign);
        }
        
        // Each position is stored as an offset plus a paragraph index under a pair of keys; the
        // cursor's paragraph index goes under cursorPosParagraphId.
        if (cursorPosition != null) {
            archive.put("cursorPos", cursorPosition.offset);
            archive.put("cursorPosParagraphId", cursorPosition.paragraph);
        }
        if (fromPosition != null) {
            archive.put("fromCursorPos", fromPosition.offset);
            archive.put("fromParagraphIndex", fromPosition.paragraph);
        }
        if (toPosition != null) {
            archive.put("toCursorPos", toPosition.offset);
            archive.put("toParagraphIndex", toPosition.paragraph);
        }
        return archive;
    }

    @Override
    public final void fromJson(JSONObject archive) throws JSONException {
        // A null archive changes nothing, and a missing key leaves its field as it was.
        if (archive != null) {
            if (archive.has("slideIndex")) {
                slideIndex = archive.getInt("slideIndex");
            }
            if (archive.has("shapeId")) {
                shapeId = archive.getInt("shapeId");
            }
            if (archive.has("newHAlign")) {
                newHAlign = archive.getString("newHAlign");
            }
            if (archive.has("newVAlign")) {
                newVAlign = archive.getString("newVAlign");
            }
            // A position is rebuilt only when both keys of its pair exist; TextPosition takes the
            // paragraph index first, then the offset.
            if (archive.has("cursorPosParagraphId") && archive.has("cursorPos")) {
                cursorPosition = new TextPosition(
                        archive.getInt("cursorPosParagraphId"),
                        archive.getInt("cursorPos"));
            }
            if (archive.has("fromParagraphIndex") && archive.has("fromCursorPos")) {
                fromPosition = new TextPosition(
                        archive.getInt("fromParagraphIndex"),
                        archive.getInt("fromCursorPos"));
            }
            if (archive.has("toParagraphIndex") && archive.has("toCursorPos")) {
                toPosition = new TextPosition(
                        archive.getInt("toParagraphIndex"),
                        archive.getInt("toCursorPos"));
            }
        }
    }

    @Override
    public final boolean execute() {
        Quickpoint app = host.getQuickpoint();
        AbstractSlide slide = app.getSlideDocumentRef().getSlide(slideIndex);
        AbstractShape frame = (AbstractShape) slide.getFrame(shapeId);
        TextBody body = frame.getTextBody();

        // Captured only while still null, so a repeated execute keeps the anchor from before the
        // first change rather than the anchor this action set.
        if (previousVAlign == null) {
            previousVAlign = body.getVerticalAnchor() != null ? body.getVerticalAnchor() : IoUtils.toVerticalAlign(0);
        }
        body.setVerticalAnchor(newVAlign);

        // A missing end is replaced by the cursor; undo derives its paragraph range from the same
        // fields in the same way.
        ArrayList<Paragraph> affectedParagraphs = IoUtils.getParagraphs(
                fromPosition == null ? cursorPosition : fromPosition,
                toPosition == null ? cursorPosition : toPosition,
                frame);
        if (previousHAligns == null) {
            previousHAligns = new ArrayList<String>();
            for (Paragraph paragraph : affectedParagraphs) {
                // A paragraph without properties is recorded with the name from
                // IoUtils.getAlignmentName(0), so undo writes that explicit value back to it.
                String align = paragraph.getProps() != null ? paragraph.getProps().getAlgn() : IoUtils.getAlignmentName(0);
                previousHAligns.add(align);
            }
        }
        for (Paragraph paragraph : affectedParagraphs) {
            paragraph.setAlignment(newHAlign);
        }

        frame.markDirty(true);

        // The autosave task is posted to the UI thread and is given this action, the shape, the
        // slide and the app.
        if (host.isAutosaveEnabled()) {
            app.runOnUiThread(new TextAlignmentTask(this, frame, slide, app));
        }
        return true;
    }

    @Override
    public final boolean undo() {
        Quickpoint app = host.getQuickpoint();
        AbstractSlide slide = app.getSlideDocumentRef().getSlide(slideIndex);
        AbstractShape frame = (AbstractShape) slide.getFrame(shapeId);
        frame.getTextBody().setVerticalAnchor(previousVAlign);

        // Entry i - start belongs to paragraph i: with start 2 and end 4, paragraphs 2, 3 and 4
        // take entries 0, 1 and 2. This needs an earlier execute on this instance, because both
        // remembered fields are null until then.
        int start = fromPosition == null ? cursorPosition.paragraph : fromPosition.paragraph;
        int end = toPosition == null ? cursorPosition.paragraph : toPosition.paragraph;

        for (int i = start; i <= end; ++i) {
            frame.getParagraph(i).setAlignment(previousHAligns.get(i - start));
        }

        frame.markDirty(true);
        TextEditor editor = findState(frame);
        editor.setCursor(cursorPosition);
        // A selection is restored only when both ends exist; otherwise the editor's selection is
        // collapsed.
        if (fromPosition != null && toPosition != null) {
            editor.setSelection(fromPosition, toPosition);
        } else {
            editor.collapseSelection(false);
        }
        slide.onStateChanged(false);
        app.refresh();
        return true;
    }
    
    @Override
    public final boolean isDone() {
        return true;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        TextAlignmentChangeAction that = (TextAlignmentChangeAction) object;

        if (shapeId != that.shapeId) {
            return false;
        }
        if (slideIndex != that.slideIndex) {
            return false;
        }
        if (cursorPosition != null ? !cursorPosition.equals(that.cursorPosition) : that.cursorPosition != null) {
            return false;
        }
        if (fromPosition != null ? !fromPosition.equals(that.fromPosition) : that.fromPosition != null) {
            return false;
        }
        if (toPosition != null ? !toPosition.equals(that.toPosition) : that.toPosition != null) {
            return false;
        }
        if (newHAlign != null ? !newHAlign.equals(that.newHAlign) : that.newHAlign != null) {
            return false;
        }
        return !(newVAlign != null ? !newVAlign.equals(that.newVAlign) : that.newVAlign != null);
    }

    @Override
    public int hashCode() {
        int result = slideIndex;
        result = 31 * result + shapeId;
        result = 31 * result + (newHAlign != null ? newHAlign.hashCode() : 0);
        result = 31 * result + (newVAlign != null ? newVAlign.hashCode() : 0);
        result = 31 * result + (cursorPosition != null ? cursorPosition.hashCode() : 0);
        result = 31 * result + (fromPosition != null ? fromPosition.hashCode() : 0);
        result = 31 * result + (toPosition != null ? toPosition.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TextAlignmentChangeAction{"
                + "slideIndex=" + slideIndex
                + ", shapeId=" + shapeId
                + ", newHAlign='" + newHAlign
                + "', newVAlign='" + newVAlign
                + "', cursorPosition=" + cursorPosition
                + ", fromPosition=" + fromPosition
                + ", toPosition=" + toPosition
                + '}';
    }
}
