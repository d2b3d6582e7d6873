/*
 * Records one rotation of a shape frame on a slide, so it can be replayed, undone and stored as
 * JSON for autosave restore. It holds the new angle and bounding box, the angle and bounds from
 * before the rotation, and optional text cursor and selection positions. execute applies the new
 * angle and bounds and, when autosave is on, posts a ShapeRotateTask through runOnUiThread. undo
 * puts back the old angle, bounds and text state. undo also stores the frame's current bounds in
 * savedRect, and the next execute applies those instead of currentRect, so an undo followed by a
 * redo returns the frame to the exact bounds it had.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import android.graphics.Rect;
import android.graphics.RectF;

import com.qo.android.quickpoint.Quickpoint;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Frame;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActionFactory;
import unnamed.ShapeRotateTask;
import unnamed.SlideshowModel;
import unnamed.TextEditor;
import unnamed.TextPosition;
import unnamed.UndoableAction;

public class ShapeRotateAction extends AbstractEditAction implements UndoableAction
{
    /**
     * Rotation that execute applies; previousAngle is the rotation that undo restores.
     */
    private float angle;
    private float previousAngle;
    /**
     * Float bounds applied through setBoundingBox the first time execute runs; previousRect holds
     * the integer bounds that undo restores with setBounds.
     */
    private RectF currentRect;
    private Rect previousRect;
    /**
     * Caret and selection ends that undo restores when the frame is a shape with a text editor;
     * any of them may be null, and a null one is skipped in both JSON and undo.
     */
    private TextPosition cursorPosition;
    private TextPosition toTextPosition;
    private TextPosition fromTextPosition;

    // Bounds captured by undo so that a following execute can restore them
    private transient Rect savedRect;

    /**
     * Used before fromJson: the empty rects are allocated here because fromJson writes their sides
     * in place and would otherwise meet null.
     */
    public ShapeRotateAction(ActionFactory host)
    {
        super(host);
        currentRect = new RectF();
        previousRect = new Rect();
    }

    /**
     * Copies both rects and clones only the non-null positions, so later changes to the caller's
     * rect objects do not reach this action.
     */
    public ShapeRotateAction(ActionFactory host, int slideIndex, int shapeId, float angle, float previousAngle, RectF currentRect, Rect previousRect, TextPosition cursorPosition, TextPosition fromTextPosition, TextPosition toTextPosition)
    {
        super(host, slideIndex, shapeId);
        this.angle = angle;
        this.previousAngle = previousAngle;
        this.currentRect = new RectF(currentRect);
        this.previousRect = new Rect(previousRect);
        if (cursorPosition != null) {
            this.cursorPosition = (TextPosition) cursorPosition.clone();
        }
        if (fromTextPosition != null) {
            this.fromTextPosition = (TextPosition) fromTextPosition.clone();
        }
        if (toTextPosition != null) {
            this.toTextPosition = (TextPosition) toTextPosition.clone();
        }
    }

    /**
     * These static accessors return the stored position objects themselves, not copies.
     */
    public static TextPosition getCursorPosition(ShapeRotateAction action) {
        return action.cursorPosition;
    }

    public static TextPosition getFromTextPosition(ShapeRotateAction action) {
        return action.fromTextPosition;
    }

    public static TextPosition getToTextPosition(ShapeRotateAction action) {
        return action.toTextPosition;
    }

    @Override
    public final JSONObject toJson() throws JSONException
    {
        // Each rect is split into separate side keys: currentRect as floats, and previousRect as
        // ints under keys with a prev prefix.
        JSONObject jsonAction = new JSONObject();
        jsonAction.put("actionId", getClass().getCanonicalName());

        jsonAction.put("slideIndex", slideIndex);
        jsonAction.put("shapeId", shapeId);
        jsonAction.put("angle", angle);
        jsonAction.put("prevAngle", previousAngle);

        jsonAction.put("left", currentRect.left);
        jsonAction.put("top", currentRect.top);
        jsonAction.put("right", currentRect.right);
        jsonAction.put("bottom", currentRect.bottom);

        jsonAction.put("prevLeft", previousRect.left);
        jsonAction.put("prevTop", previousRect.top);
        jsonAction.put("prevRight", previousRect.right);
        jsonAction.put("prevBottom", previousRect.bottom);

        // A position is written only when it is non-null, as an offset and paragraph pair;
        // fromJson rebuilds a position only when both keys of its pair are present.
        if (cursorPosition != null) {
            jsonAction.put("cursorPos", cursorPosition.offset);
            jsonAction.put("cursorPosParagraphId", cursorPosition.paragraph);
        }

        if (fromTextPosition != null) {
            jsonAction.put("fromCursorPos", fromTextPosition.offset);
            jsonAction.put("fromParagraphIndex", fromTextPosition.paragraph);
        }

        if (toTextPosition != null) {
            jsonAction.put("toCursorPos", toTextPosition.offset);
            jsonAction.put("toParagraphIndex", toTextPosition.paragraph);
        }

        return jsonAction;
    }

    @Override
    public final void fromJson(JSONObject json) throws JSONException
    {
        // A null object leaves the action unchanged, and any absent key keeps the field's current
        // value, so a partial object updates only the fields it names.
        if (json == null) {
            return;
        }

        if (json.has("slideIndex")) {
            slideIndex = json.getInt("slideIndex");
        }

        if (json.has("shapeId")) {
            shapeId = json.getInt("shapeId");
        }

        if (json.has("angle")) {
            // JSON numbers are read back as doubles and narrowed to float, which matches how
            // toJson wrote the angles and currentRect.
            angle = (float) json.getDouble("angle");
        }

        if (json.has("prevAngle")) {
            previousAngle = (float) json.getDouble("prevAngle");
        }

        if (json.has("left")) {
            currentRect.left = (float) json.getDouble("left");
        }

        if (json.has("top")) {
            currentRect.top = (float) json.getDouble("top");
        }

        if (json.has("right")) {
            currentRect.right = (float) json.getDouble("right");
        }

        if (json.has("bottom")) {
            currentRect.bottom = (float) json.getDouble("bottom");
        }

        if (json.has("prevLeft")) {
            previousRect.left = json.getInt("prevLeft");
        }

        if (json.has("prevTop")) {
            previousRect.top = json.getInt("prevTop");
        }

        if (json.has("prevRight")) {
            previousRect.right = json.getInt("prevRight");
        }

        if (json.has("prevBottom")) {
            previousRect.bottom = json.getInt("prevBottom");
        }

        // TextPosition is built with the paragraph first and the offset second.
        if (json.has("cursorPosParagraphId") && json.has("cursorPos")) {
            cursorPosition = new TextPosition(json.getInt("cursorPosParagraphId"), json.getInt("cursorPos"));
        }

        if (json.has("fromParagraphIndex") && json.has("fromCursorPos")) {
            fromTextPosition = new TextPosition(json.getInt("fromParagraphIndex"), json.getInt("fromCursorPos"));
        }

        if (json.has("toParagraphIndex") && json.has("toCursorPos")) {
            toTextPosition = new TextPosition(json.getInt("toParagraphIndex"), json.getInt("toCursorPos"));
        }
    }

    @Override
    public final boolean execute() {
        Quickpoint activity = host.getQuickpoint();
        AbstractSlide slide = activity.getSlideDocumentRef().getSlide(slideIndex);
        Frame frame = slide.getFrame(shapeId);

        frame.setRotation(angle);
        // On the first run savedRect is null, so the recorded currentRect is applied. After an
        // undo, savedRect holds the bounds the frame had before that undo; those are applied with
        // group transforms and then cleared, so any later execute uses currentRect again.
        if (savedRect == null) {
            frame.setBoundingBox(currentRect);
        } else {
            frame.setBounds(savedRect);
            frame.applyGroupTransforms();
            savedRect = null;
        }

        // The autosave task receives this action, the frame and the slide.
        if (host.isAutosaveEnabled()) {
            activity.runOnUiThread(new ShapeRotateTask(this, frame, slide));
        }

        return true;
    }

    @Override
    public final boolean undo() {
        Quickpoint quickpoint = host.getQuickpoint();
        SlideshowModel slideshowModel = quickpoint.getSlideDocumentRef();
        AbstractSlide slide = slideshowModel.getSlide(slideIndex);
        Frame frame = slide.getFrame(shapeId);

        // Taken before anything changes, so that a redo through execute can restore these exact
        // bounds.
        savedRect = new Rect(frame.getBounds());

        frame.setRotation(previousAngle);
        // Bounds are restored as integers and group transforms are reapplied, the same two steps
        // execute uses when it replays savedRect.
        frame.setBounds(previousRect);
        frame.applyGroupTransforms();
        // A shape gets its caret and selection back through its text editor, when one is found;
        // the selection is restored only when both ends are set. Any other frame is only given
        // focus.
        if (frame instanceof AbstractShape) {
            AbstractShape shape = (AbstractShape) frame;
            TextEditor state = findState(shape);
            if (state != null) {
                if (cursorPosition != null) {
                    state.setCursor(cursorPosition);
                }

                if (fromTextPosition != null && toTextPosition != null) {
                    state.setSelection(fromTextPosition, toTextPosition);
                }
            }
        } else {
            focusFrame(frame);
        }

        // Reports the slide change with false; SlideHideAction passes true for its own change.
        slide.onStateChanged(false);
        return true;
    }

    @Override
    public final boolean isDone() {
        return true;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ShapeRotateAction that = (ShapeRotateAction) o;

        // Angles are compared with Float.compare, so 0.0f and -0.0f count as different and NaN
        // counts as equal to NaN. Equality also covers both rects and all three positions, but not
        // slideIndex or shapeId.
        if (Float.compare(that.angle, angle) != 0) return false;
        if (Float.compare(that.previousAngle, previousAngle) != 0) return false;
        if (currentRect != null) {
            if (!currentRect.equals(that.currentRect)) return false;
        } else {
            if (that.currentRect != null) return false;
        }
        if (cursorPosition != null) {
            if (!cursorPosition.equals(that.cursorPosition)) return false;
        } else {
            if (that.cursorPosition != null) return false;
        }
        if (fromTextPosition != null) {
            if (!fromTextPosition.equals(that.fromTextPosition)) return false;
        } else {
            if (that.fromTextPosition != null) return false;
        }
        if (previousRect != null) {
            if (!previousRect.equals(that.previousRect)) return false;
        } else {
            if (that.previousRect != null) return false;
        }
        if (toTextPosition != null) {
            return toTextPosition.equals(that.toTextPosition);
        } else {
            return that.toTextPosition == null;
        }
    }

    @Override
    public int hashCode()
    {
        // A zero angle hashes to 0. Because -0.0f != +0.0f is false, -0.0f also hashes to 0, which
        // keeps equal actions on the same hash.
        int result = angle != +0.0f ? Float.floatToIntBits(angle) : 0;
        result = 31 * result + (previousAngle != +0.0f ? Float.floatToIntBits(previousAngle) : 0);
        result = 31 * result + (currentRect != null ? currentRect.hashCode() : 0);
        result = 31 * result + (previousRect != null ? previousRect.hashCode() : 0);
        result = 31 * result + (cursorPosition != null ? cursorPosition.hashCode() : 0);
        result = 31 * result + (fromTextPosition != null ? fromTextPosition.hashCode() : 0);
        result = 31 * result + (toTextPosition != null ? toTextPosition.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "ShapeRotateAction{" +
                "currAngle=" + angle +
                ", prevAngle=" + previousAngle +
                ", currRect=" + currentRect +
                ", prevRect=" + previousRect +
                ", cursorPosition=" + cursorPosition +
                ", fromTextPosition=" + fromTextPosition +
                ", toTextPosition=" + toTextPosition +
                '}';
    }
}
