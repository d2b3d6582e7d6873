/*
 * Replaces the paragraphs of a slide's notes body with a stored list, and serializes that list to
 * JSON for replay. execute clones each stored paragraph before setting it, so the notes text never
 * shares objects with the action. With autosave on, a NotesEditTask is posted to the UI thread
 * after the change. undo makes no change.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.Slide;
import org.apache.poi.xslf.usermodel.TextBody;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionFactory;
import unnamed.NotesEditTask;
import unnamed.UndoableAction;

public class NotesEditAction extends AbstractEditAction implements UndoableAction {

    /**
     * The slide whose notes are edited. It is kept here instead of being passed to the super
     * constructor, and is written under the "slideIndex" key.
     */
    private int slideIndex2;
    /**
     * Must be non-null when execute runs, because execute iterates it.
     */
    private List<Paragraph> paragraphs;

    public NotesEditAction(ActionFactory host) {
        super(host);
    }

    public NotesEditAction(ActionFactory host, int slideIndex, List<Paragraph> paragraphs) {
        super(host);
        this.slideIndex2 = slideIndex;
        this.paragraphs = paragraphs;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("actionId", this.getClass().getCanonicalName());
        jsonObject.put("slideIndex", slideIndex2);
        jsonObject.put("shapeId", shapeId);

        if (paragraphs != null) {
            // The paragraph list is stored as a single string produced by serializeParagraphs.
            jsonObject.put("newParagraphByteArray", serializeParagraphs(paragraphs));
        }

        return jsonObject;
    }

    @Override
    public final void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }

        if (jsonObject.has("slideIndex")) {
            slideIndex2 = jsonObject.getInt("slideIndex");
        }

        if (jsonObject.has("newParagraphByteArray")) {
            paragraphs = deserializeParagraphs(jsonObject.getString("newParagraphByteArray"));
        }
    }

    @Override
    public final boolean execute() {
        final AbstractSlide slideForTask = host.getQuickpoint().getSlideDocumentRef().getSlide(slideIndex2);
        AbstractShape shape = ((Slide) slideForTask).getNotesBodyShape();

        TextBody txBody = shape.getTextBody();
        // Set copies of the stored paragraphs.
        List<Paragraph> copiedParagraphs = new ArrayList<Paragraph>();
        // Cloning keeps the stored list untouched, so repeating execute sets fresh copies each
        // time.
        for (Paragraph paragraph : paragraphs) {
            copiedParagraphs.add((Paragraph) paragraph.clone());
        }

        txBody.setParagraphs(copiedParagraphs);
        // Marked dirty so the changed notes count as modified.
        shape.markDirty(true);

        if (host.isAutosaveEnabled()) {
            host.getQuickpoint().runOnUiThread(new NotesEditTask(this, slideForTask));
        }

        return true;
    }

    @Override
    public final boolean undo() {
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

        NotesEditAction that = (NotesEditAction) o;

        if (slideIndex2 != that.slideIndex2) {
            return false;
        }
        if (paragraphs != null ? !paragraphs.equals(that.paragraphs) : that.paragraphs != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = slideIndex2;
        result = 31 * result + (paragraphs != null ? paragraphs.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "NotesEditAction{" + "slideIndex=" + slideIndex2 + ", newParagraphs=" + paragraphs + '}';
    }
}
