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
import unnamed.ParagraphLevelTask;
import unnamed.TextPosition;
import unnamed.UndoableAction;

/**
 * Changes the level of every paragraph in a selection by levelChange. Undo applies the same change
 * with the opposite sign.
 */
public class ParagraphLevelAction extends AbstractEditAction implements UndoableAction {

    /** Position of the start of selection. */
    @IActionSerialData
    private TextPosition fromPosition;
    /** Position of the end of selection. */
    @IActionSerialData
    private TextPosition toPosition;
    /** How much to change the paragraph level. Use negative values to decrease the level. */
    @IActionSerialData
    private int levelChange;

    public ParagraphLevelAction(ActionFactory host) {
        super(host);
    }

    /**
     * Creates new action.
     */
    public ParagraphLevelAction(ActionFactory host, int slideIndex, int shapeId, TextPosition fromPosition, TextPosition toPosition, int levelChange) {
        super(host, slideIndex, shapeId);
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;

        // A collapsed selection is stored as a null toPosition. toJson then omits the "to" keys,
        // and applyLevelChange uses fromPosition for both ends.
        if (fromPosition.equals(toPosition)) {
            this.toPosition = null;
        }

        this.levelChange = levelChange;
    }

    /**
     * Gets the indentation defined for a given paragraph level in the shape, or 0 if none is defined.
     *
     * @param level Level of the paragraph.
     * @param shape Shape which contains the paragraph.
     * @return Indentation of the paragraph on a given level.
     */
    private static int getIndentOf(int level, AbstractShape shape) {
        // Checked in this order, so the placeholder's value replaces the list style's value when
        // both define one.
        int indent = 0;

        if (shape.getSlideMaster() != null) {
            if (shape.getSlideMaster().getBodyLevelProperties(level) != null) {
                Integer listStyleIndent = shape.getSlideMaster().getBodyLevelProperties(level).getMarL();
                if (listStyleIndent != null) {
                    indent = listStyleIndent;
                }
            }
        }

        if (shape.getParentPlaceholder() != null) {
            if (shape.getParentPlaceholder().getLevelProperties(level) != null) {
                Integer placeHolderIndent = shape.getParentPlaceholder().getLevelProperties(level).getMarL();
                if (placeHolderIndent != null) {
                    indent = placeHolderIndent;
                }
            }
        }

        return indent;
    }

    /**
     * Gets position of the start of selection to which change of paragraph level is to be applied.
     */
    public static TextPosition getFromPosition(ParagraphLevelAction action) {
        return action.fromPosition;
    }

    /**
     * Applies change of paragraph level to a shape.
     *
     * @param level Amount by which the level of each paragraph is changed.
     */
    private void applyLevelChange(int level) {
        Quickpoint quickpoint = host.getQuickpoint();
        final AbstractSlide slide = quickpoint.getSlideDocumentRef().getSlide(slideIndex);

        AbstractShape shape = (AbstractShape) slide.getFrame(shapeId);
        ArrayList<Paragraph> paragraphs = IoUtils.getParagraphs(fromPosition, toPosition != null ? toPosition : fromPosition, shape);

        // Each paragraph is written back at fromPosition's paragraph index plus i, so the list
        // must start at that paragraph and hold consecutive paragraphs.
        for (int i = 0; i < paragraphs.size(); i++) {
            Paragraph paragraph = paragraphs.get(i);
            ParagraphProperties properties = paragraph.getProps();
            if (properties == null) {
                properties = new ParagraphProperties();
                paragraph.setProps(properties);
            }

            // The result is clamped to 0 through QPUtils.getMaxParagraphLevel(shape).
            int oldLevel = properties.getLvl();
            int newLevel = oldLevel + level;

            // Clamp the level to the allowed range.
            if (newLevel < 0) {
                newLevel = 0;
            }
            else if (newLevel > QPUtils.getMaxParagraphLevel(shape)) {
                newLevel = QPUtils.getMaxParagraphLevel(shape);
            }

            // Modify level.
            properties.setLvl(newLevel);

            // Keep indentation of text in the paragraph.
            int oldIndentSize = getIndentOf(oldLevel, shape);
            int newIndentSize = getIndentOf(newLevel, shape);
            // Only an explicit left margin is shifted. Example: margin 720, indent 360 at the old
            // level and 720 at the new one, gives 1080.
            Integer marLeft = properties.getMarL();
            if (marLeft != null) {
                properties.setMarL(Integer.valueOf(marLeft.intValue() + newIndentSize - oldIndentSize));
            }

            // Apply modified paragraph.
            shape.setParagraph(paragraph, fromPosition.paragraph + i);
        }
        shape.markDirty(true);

        if (host.isAutosaveEnabled()) {
            final AbstractShape finalShape = shape;
            quickpoint.runOnUiThread(new ParagraphLevelTask(this, finalShape, slide, quickpoint));
        }
    }

    /**
     * Gets position of the end of selection to which change of paragraph level is to be applied.
     */
    public static TextPosition getToPosition(ParagraphLevelAction action) {
        return action.toPosition;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("actionId", this.getClass().getCanonicalName());
        jsonObject.put("slideIndex", slideIndex);
        jsonObject.put("shapeId", shapeId);
        // fromPosition must be non-null here, and likewise in equals, hashCode and toString.
        jsonObject.put("fromParagraphIndex", fromPosition.paragraph);
        jsonObject.put("fromCursorPos", fromPosition.offset);

        if (toPosition != null) {
            jsonObject.put("toParagraphIndex", toPosition.paragraph);
            jsonObject.put("toCursorPos", toPosition.offset);
        }

        jsonObject.put("paragraphLevelChange", levelChange);

        return jsonObject;
    }

    @Override
    public final void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }

        if (jsonObject.has("shapeId")) {
            shapeId = jsonObject.getInt("shapeId");
        }

        if (jsonObject.has("slideIndex")) {
            slideIndex = jsonObject.getInt("slideIndex");
        }

        // A position is restored only when both of its keys are present. Otherwise the field keeps
        // its value, null for a freshly built action.
        if (jsonObject.has("fromParagraphIndex") && jsonObject.has("fromCursorPos")) {
            fromPosition = new TextPosition(jsonObject.getInt("fromParagraphIndex"), jsonObject.getInt("fromCursorPos"));
        }

        if (jsonObject.has("toParagraphIndex") && jsonObject.has("toCursorPos")) {
            toPosition = new TextPosition(jsonObject.getInt("toParagraphIndex"), jsonObject.getInt("toCursorPos"));
        }

        if (jsonObject.has("paragraphLevelChange")) {
            levelChange = jsonObject.getInt("paragraphLevelChange");
        }
    }

    @Override
    public final boolean execute() {
        // Redo.
        applyLevelChange(levelChange);

        return true;
    }

    /**
     * If redo was clamped, this does not return to the old level. A level 0 paragraph with change
     * -1 stays at 0, and this +1 then raises it to 1.
     */
    @Override
    public final boolean undo() {
        // Undo is redoing the same change backwards, with the opposite sign of level change.
        applyLevelChange(-levelChange);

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

        ParagraphLevelAction that = (ParagraphLevelAction) o;

        if (slideIndex != that.slideIndex || shapeId != that.shapeId || !fromPosition.equals(that.fromPosition)) {
            return false;
        }
        // Two null end positions count as equal. A null on only one side makes the actions differ.
        if ((toPosition != null || that.toPosition != null) && (toPosition == null || !toPosition.equals(that.toPosition))) {
            return false;
        }
        if (levelChange != that.levelChange) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = slideIndex;
        result = 17 * result + shapeId;
        result = 31 * result + fromPosition.paragraph;
        result = 13 * result + fromPosition.offset;
        if (toPosition != null) {
            result = 19 * result + toPosition.paragraph;
            result = 23 * result + toPosition.offset;
        }
        result = 29 * result + levelChange;
        return result;
    }

    @Override
    public String toString() {
        return "ParagraphLevelAction{" + "slideIndex=" + slideIndex + ", shapeId='" + shapeId + '\'' + ", from=" + fromPosition.toString()
                + ", to=" + (toPosition == null ? null : toPosition.toString()) + ", levelChange=" + levelChange + '}';
    }
}
