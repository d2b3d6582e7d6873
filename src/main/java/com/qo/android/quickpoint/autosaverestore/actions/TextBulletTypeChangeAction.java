/*
 * Records a bullet style change for the paragraphs under the cursor or selection in one shape of
 * one slide, so the change can be applied, reverted, and saved to and rebuilt from JSON. execute
 * makes sure each affected paragraph has a properties object and stores a clone of it. Then
 * QPUtils.applyBulletType changes the original in place. undo puts those clones back on paragraphs
 * start to end and restores the editor's cursor and selection. toJson does not write the clones,
 * so an action rebuilt by fromJson must execute before it can undo.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickpoint.QPUtils;
import com.qo.android.quickpoint.Quickpoint;

import java.util.ArrayList;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionFactory;
import unnamed.IoUtils;
import unnamed.TextBulletTypeTask;
import unnamed.TextEditor;
import unnamed.TextPosition;
import unnamed.UndoableAction;

public class TextBulletTypeChangeAction extends AbstractEditAction implements UndoableAction {

    private TextPosition cursorPosition;
    private TextPosition fromPosition;
    private TextPosition toPosition;
    
    /**
     * Style code handed unchanged to QPUtils.applyBulletType and saved under the key newType.
     */
    private int newBulletStyle;
    
    /**
     * Clones of each affected paragraph's properties, in paragraph order, taken by the most recent
     * execute.
     */
    private transient ArrayList<ParagraphProperties> previousProperties;

    public TextBulletTypeChangeAction(ActionFactory actionFactory) {
        super(actionFactory);
    }

    public TextBulletTypeChangeAction(ActionFactory actionFactory,
                                      int slideIndex,
                                      int frameIndex,
                                      TextPosition position,
                                      TextPosition fromTextPosition,
                                      TextPosition toTextPosition,
                                      int newBulletTypeStyle) {
        super(actionFactory, slideIndex, frameIndex);
        // The positions are stored as given, without cloning, so later changes the caller makes to
        // those objects are seen here.
        cursorPosition = position;
        fromPosition = fromTextPosition;
        toPosition = toTextPosition;
        newBulletStyle = newBulletTypeStyle;
    }

    /**
     * These static accessors return the stored objects themselves and return null for an end that
     * was not given.
     */
    public static TextPosition getCursorPosition(TextBulletTypeChangeAction action) {
        return action.cursorPosition;
    }

    public static TextPosition getFromPosition(TextBulletTypeChangeAction action) {
        return action.fromPosition;
    }

    public static TextPosition getToPosition(TextBulletTypeChangeAction action) {
        return action.toPosition;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject archive = new JSONObject();
        archive.put("actionId", getClass().getCanonicalName());
        archive.put("slideIndex", slideIndex);
        archive.put("shapeId", shapeId);
        
        // newType is always written, while each position is written only when it is set.
        archive.put("newType", newBulletStyle);

        if (cursorPosition != null) {
            archive.put("cursorPos", cursorPosition.offset);
            archive.put("cursorPosParagraphId", cursorPosition.paragraph);
        }
        if (fromPosition != null) {
            archive.put("fromParagraphIndex", fromPosition.paragraph);
            archive.put("fromCursorPos", fromPosition.offset);
        }
        if (toPosition != null) {
            archive.put("toParagraphIndex", toPosition.paragraph);
            archive.put("toCursorPos", toPosition.offset);
        }
        return archive;
    }

    @Override
    public final void fromJson(JSONObject archive) throws JSONException {
        if (archive != null) {

            // A missing key leaves its field unchanged. A position is rebuilt only when both of
            // its keys exist, and it is filled field by field on a new TextPosition.
            if (archive.has("newType")) {
                newBulletStyle = archive.getInt("newType");
            }

            if (archive.has("shapeId")) {
                shapeId = archive.getInt("shapeId");
            }
            if (archive.has("slideIndex")) {
                slideIndex = archive.getInt("slideIndex");
            }
            if (archive.has("cursorPosParagraphId") && archive.has("cursorPos")) {
                cursorPosition = new TextPosition();
                cursorPosition.paragraph = archive.getInt("cursorPosParagraphId");
                cursorPosition.offset = archive.getInt("cursorPos");
            }
            if (archive.has("fromParagraphIndex") && archive.has("fromCursorPos")) {
                fromPosition = new TextPosition();
                fromPosition.paragraph = archive.getInt("fromParagraphIndex");
                fromPosition.offset = archive.getInt("fromCursorPos");
            }
            if (archive.has("toParagraphIndex") && archive.has("toCursorPos")) {
                toPosition = new TextPosition();
                toPosition.paragraph = archive.getInt("toParagraphIndex");
                toPosition.offset = archive.getInt("toCursorPos");
            }
        }
    }

    @Override
    public final boolean execute() {
        Quickpoint app = host.getQuickpoint();
        AbstractSlide slide = app.getSlideDocumentRef().getSlide(slideIndex);
        AbstractShape frame = (AbstractShape) slide.getFrame(shapeId);

        // A missing end is replaced by the cursor, the same fallback undo uses to compute start
        // and end.
        ArrayList<Paragraph> affectedParagraphs = IoUtils.getParagraphs(
                fromPosition != null ? fromPosition : cursorPosition,
                toPosition != null ? toPosition : cursorPosition,
                frame);

        int bulletType = newBulletStyle;

        ArrayList<ParagraphProperties> propertiesBackup = new ArrayList<ParagraphProperties>();

        for (Paragraph paragraph : affectedParagraphs) {
            ParagraphProperties props = paragraph.getProps();
            // A paragraph with no properties gets a new object before the backup is taken, so the
            // backup is an empty properties object and undo restores that instead of null.
            if (props == null) {
                props = new ParagraphProperties();
                paragraph.setProps(props);
            }
            // The clone is taken before applyBulletType changes props, so it holds the state from
            // before this change.
            propertiesBackup.add((ParagraphProperties) props.clone());
            QPUtils.applyBulletType(props, bulletType);
        }

        // Replaced on every execute, so an execute that follows an undo backs up the restored
        // properties again.
        previousProperties = propertiesBackup;

        frame.markDirty(true);

        // The autosave task is posted to the UI thread and is given this action, the shape, the
        // slide and the app.
        if (host.isAutosaveEnabled()) {
            app.runOnUiThread(new TextBulletTypeTask(this, frame, slide, app));
        }
        return true;
    }

    @Override
    public final boolean undo() {
        Quickpoint app = host.getQuickpoint();
        AbstractSlide slide = app.getSlideDocumentRef().getSlide(slideIndex);
        AbstractShape frame = (AbstractShape) slide.getFrame(shapeId);

        int start = fromPosition == null ? cursorPosition.paragraph : fromPosition.paragraph;
        int end = toPosition == null ? cursorPosition.paragraph : toPosition.paragraph;

        // Entry i - start belongs to paragraph i: with start 1 and end 3, paragraphs 1, 2 and 3
        // get entries 0, 1 and 2. The backup object itself is attached to the paragraph, not a
        // further clone.
        for (int i = start; i <= end; ++i) {
            Paragraph paragraph = frame.getParagraph(i);
            ParagraphProperties backup = previousProperties.get(i - start);
            paragraph.setProps(backup);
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
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TextBulletTypeChangeAction that = (TextBulletTypeChangeAction) o;

        if (newBulletStyle != that.newBulletStyle) {
            return false;
        }
        if (shapeId != that.shapeId) {
            return false;
        }
        if (slideIndex != that.slideIndex) {
            return false;
        }
        if (fromPosition != null ? !fromPosition.equals(that.fromPosition) : that.fromPosition != null) {
            return false;
        }
        if (cursorPosition != null ? !cursorPosition.equals(that.cursorPosition) : that.cursorPosition != null) {
            return false;
        }
        return !(toPosition != null ? !toPosition.equals(that.toPosition) : that.toPosition != null);
    }

    @Override
    public int hashCode() {
        int result = slideIndex;
        result = 31 * result + shapeId;
        result = 31 * result + (cursorPosition != null ? cursorPosition.hashCode() : 0);
        result = 31 * result + (fromPosition != null ? fromPosition.hashCode() : 0);
        result = 31 * result + (toPosition != null ? toPosition.hashCode() : 0);
        result = 31 * result + newBulletStyle;
        return result;
    }

    @Override
    public String toString() {
        return "TextBulletTypeChangeAction{"
               + "slideIndex=" + slideIndex
               + ", shapeId=" + shapeId
               + ", textPosition=" + cursorPosition
               + ", fromTextPosition=" + fromPosition
               + ", toTextPosition=" + toPosition
               + ", newBulletStyle=" + newBulletStyle
               + '}';
    }
}
