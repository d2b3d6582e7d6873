package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.autosaverestore.actions.CenterSlideAction;
import com.qo.android.quickpoint.autosaverestore.actions.EditTextAction;
import com.qo.android.quickpoint.autosaverestore.actions.ImageChangeAction;
import com.qo.android.quickpoint.autosaverestore.actions.ImageInsertAction;
import com.qo.android.quickpoint.autosaverestore.actions.NotesEditAction;
import com.qo.android.quickpoint.autosaverestore.actions.ParagraphLevelAction;
import com.qo.android.quickpoint.autosaverestore.actions.ParagraphMergeAction;
import com.qo.android.quickpoint.autosaverestore.actions.ParagraphSplitAction;
import com.qo.android.quickpoint.autosaverestore.actions.PasteAction;
import com.qo.android.quickpoint.autosaverestore.actions.ReplaceSelectionAction;
import com.qo.android.quickpoint.autosaverestore.actions.ShapeChangeColorAction;
import com.qo.android.quickpoint.autosaverestore.actions.ShapeDeleteAction;
import com.qo.android.quickpoint.autosaverestore.actions.ShapeInsertAction;
import com.qo.android.quickpoint.autosaverestore.actions.ShapeMoveResizeAction;
import com.qo.android.quickpoint.autosaverestore.actions.ShapeRotateAction;
import com.qo.android.quickpoint.autosaverestore.actions.SlideDuplicateAction;
import com.qo.android.quickpoint.autosaverestore.actions.SlideHideAction;
import com.qo.android.quickpoint.autosaverestore.actions.SlideInsertAction;
import com.qo.android.quickpoint.autosaverestore.actions.SlideRemoveAction;
import com.qo.android.quickpoint.autosaverestore.actions.SlideReorderAction;
import com.qo.android.quickpoint.autosaverestore.actions.TextAlignmentChangeAction;
import com.qo.android.quickpoint.autosaverestore.actions.TextBulletTypeChangeAction;
import com.qo.android.quickpoint.autosaverestore.actions.TextFormatAction;
import com.qo.android.quickpoint.autosaverestore.actions.ZoomAction;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xslf.usermodel.Paragraph;

/**
 * Factory to create different actions. Provides reference to actions' host
 */
public final class ActionFactory implements RestoreActionLookup {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every action
     * gets the same host.
     */
    private static final ActionFactory instance = new ActionFactory();
    /**
     * Null until setQuickpoint is called. Import replay dereferences it when slides change, so it
     * must be set before actions are imported.
     */
    private Quickpoint quickpoint;
    /**
     * Only stored here. UndoRedoManager.importActions turns this off while replaying saved actions
     * and on again afterwards, so it starts enabled.
     */
    private boolean autosaveEnabled = true;

    /**
     * Returns an instance of {@link ActionFactory}
     */
    public static synchronized ActionFactory getInstance() {
        return instance;
    }

    /**
     * Creates action for shape change color command
     * 
     * @return the created action
     */
    public final UndoableAction createShapeChangeColorAction(int slideNumber, int shapeId, final int color, TextPosition selectionStart,
            TextPosition selectionEnd, TextPosition cursorPosition) {
        // The actions receive the singleton as their host. Since the constructor is private, this
        // is the same object as the "this" passed in findAction.
        return new ShapeChangeColorAction(instance, slideNumber, shapeId, color, selectionStart, selectionEnd, cursorPosition);

    }

    /**
     * Private so that the eagerly created instance stays the only factory.
     */
    private ActionFactory() {
    }

    /**
     * Returns the {@link Quickpoint} object
     */
    public final Quickpoint getQuickpoint() {
        return quickpoint;
    }

    /**
     * Sets the {@link Quickpoint} object
     */
    public final void setQuickpoint(Quickpoint quickpoint) {
        this.quickpoint = quickpoint;
    }

    /**
     * Creates an empty action of the type whose canonical class name is
     * provided, or null if the name is not known
     */
    @Override
    public final UndoableAction findAction(String className) {
        // Names must be canonical names, which use dots for nested classes, not the binary names
        // from getName. The one-argument constructors create empty actions that the restore code
        // fills in. A null or unknown name matches no branch and yields null. A new action type
        // must be added here, or restoring it yields null.
        UndoableAction action = null;

        // Calling equals on the known name means a null className simply matches nothing instead
        // of throwing.
        if (SlideInsertAction.class.getCanonicalName().equals(className)) {
            action = new SlideInsertAction(this);
        } else if (SlideDuplicateAction.class.getCanonicalName().equals(className)) {
            action = new SlideDuplicateAction(this);
        } else if (SlideReorderAction.class.getCanonicalName().equals(className)) {
            action = new SlideReorderAction(this);
        } else if (SlideRemoveAction.class.getCanonicalName().equals(className)) {
            action = new SlideRemoveAction(this);
        } else if (SlideHideAction.class.getCanonicalName().equals(className)) {
            action = new SlideHideAction(this);
        } else if (ShapeInsertAction.class.getCanonicalName().equals(className)) {
            action = new ShapeInsertAction(this);
        } else if (ShapeChangeColorAction.class.getCanonicalName().equals(className)) {
            action = new ShapeChangeColorAction(this);
        } else if (ShapeMoveResizeAction.class.getCanonicalName().equals(className)) {
            action = new ShapeMoveResizeAction(this);
        } else if (ShapeDeleteAction.class.getCanonicalName().equals(className)) {
            action = new ShapeDeleteAction(this);
        } else if (ShapeRotateAction.class.getCanonicalName().equals(className)) {
            action = new ShapeRotateAction(this);
        } else if (ImageInsertAction.class.getCanonicalName().equals(className)) {
            action = new ImageInsertAction(this);
        } else if (ImageChangeAction.class.getCanonicalName().equals(className)) {
            action = new ImageChangeAction(this);
        } else if (TextFormatAction.class.getCanonicalName().equals(className)) {
            action = new TextFormatAction(this);
        } else if (TextAlignmentChangeAction.class.getCanonicalName().equals(className)) {
            action = new TextAlignmentChangeAction(this);
        } else if (TextBulletTypeChangeAction.class.getCanonicalName().equals(className)) {
            action = new TextBulletTypeChangeAction(this);
        } else if (EditTextAction.class.getCanonicalName().equals(className)) {
            action = new EditTextAction(this);
        } else if (ParagraphMergeAction.class.getCanonicalName().equals(className)) {
            action = new ParagraphMergeAction(this);
        } else if (ParagraphSplitAction.class.getCanonicalName().equals(className)) {
            action = new ParagraphSplitAction(this);
        } else if (PasteAction.class.getCanonicalName().equals(className)) {
            action = new PasteAction(this);
        } else if (ReplaceSelectionAction.class.getCanonicalName().equals(className)) {
            action = new ReplaceSelectionAction(this);
        } else if (ParagraphLevelAction.class.getCanonicalName().equals(className)) {
            action = new ParagraphLevelAction(this);
        } else if (ZoomAction.class.getCanonicalName().equals(className)) {
            action = new ZoomAction(this);
        } else if (CenterSlideAction.class.getCanonicalName().equals(className)) {
            action = new CenterSlideAction(this);
        } else if (NotesEditAction.class.getCanonicalName().equals(className)) {
            action = new NotesEditAction(this);
        }
        // Null when no branch matched; callers must handle it.
        return action;
    }

    /**
     * Creates action to zoom in/out
     * 
     * @return the created action
     */
    public final UndoableAction createZoomAction(float zoom, boolean freeImages) {
        // The zoom value and the image flag are passed through unchanged to the action.
        return new ZoomAction(instance, zoom, freeImages);
    }

    /**
     * Creates action to remove a slide
     * 
     * @return the created action
     */
    public final UndoableAction createSlideRemoveAction(int slideNumber) {
        return new SlideRemoveAction(instance, slideNumber);
    }

    /**
     * Creates action to delete shape
     * 
     * @param slideNumber
     *            the slide to delete the shape from
     * @param shapeId
     *            the shape id to be deleted
     * @return the created action
     */
    public final UndoableAction createShapeDeleteAction(int slideNumber, int shapeId) {
        return new ShapeDeleteAction(instance, slideNumber, shapeId);
    }

    /** Creates an action to rotate a shape */
    public final UndoableAction createShapeRotateAction(int slideNumber, int shapeId, float startAngle, float endAngle, final RectF originalRectF,
            final Rect canvasRect, TextPosition selectionStart, TextPosition selectionEnd, TextPosition cursorPosition) {
        // Both the start and end angles are kept so the rotation can be undone and redone between
        // them. The original rectangle and the canvas rectangle are passed as given.
        return new ShapeRotateAction(instance, slideNumber, shapeId, startAngle, endAngle, originalRectF, canvasRect, selectionStart, selectionEnd,
                cursorPosition);

    }

    /**
     * Creates action for paragraph merge command
     * 
     * @param slideIndex
     *            number of the slide where the shape is situated
     * @return the created action
     */
    public final UndoableAction createParagraphMergeAction(int slideIndex, int shapeId, int offset) {
        // The offset is passed through as given; it is not a TextPosition like the other text
        // actions use.
        return new ParagraphMergeAction(instance, slideIndex, shapeId, offset);
    }

    /**
     * Creates action for paragraph split command
     * 
     * @param slideIndex
     *            number of the slide where the shape is situated
     * @return the created action
     */
    public final UndoableAction createParagraphSplitAction(int slideIndex, int shapeId, TextPosition cursorPosition) {
        // The paragraph is split at the given cursor position.
        return new ParagraphSplitAction(instance, slideIndex, shapeId, cursorPosition);
    }

    /**
     * Creates action to edit the coordinates of the shape on the page
     * 
     * @return the created action
     */
    public final UndoableAction createShapeMoveResizeAction(int slideIndex, int shapeId, RectF initialRect, Rect canvasRect,
            TextPosition selectionStart, TextPosition selectionEnd, TextPosition cursorPosition) {
        // The initial rectangle is passed as given, alongside the canvas rectangle and the
        // selection and cursor positions.
        return new ShapeMoveResizeAction(instance, slideIndex, shapeId, initialRect, canvasRect, selectionStart, selectionEnd, cursorPosition);
    }

    /**
     * Creates action to edit the text of the shape
     * 
     * @param slideIndex
     *            number of the slide where the shape is situated
     * @param shapeId
     *            shape id
     * @return the created action
     */
    public final UndoableAction createEditTextAction(int slideIndex, int shapeId, TextPosition cursorPosition) {
        // The cursor position is handed to the action as given.
        return new EditTextAction(instance, slideIndex, shapeId, cursorPosition);
    }

    /**
     * Creates action to insert new slide
     * 
     * @return the created action
     */
    public final SlideInsertAction createSlideInsertAction(final int themePptId, final int slideNumberJustBefore, final String masterId) {
        // Returns the concrete SlideInsertAction type rather than UndoableAction, so callers can
        // reach its own members. The master id is passed through, and may be whatever the caller
        // supplies.
        return new SlideInsertAction(instance, themePptId, slideNumberJustBefore, masterId);
    }

    /**
     * Creates action to insert new shape
     * 
     * @param slideNumber
     *            the slide number to insert the shape to
     * @param type
     *            the type of the shape to be inserted
     * @return the created action
     */
    public final UndoableAction createShapeInsertAction(final int slideNumber, final String type) {
        // The shape type string is passed through unchanged to the action.
        return new ShapeInsertAction(instance, slideNumber, type);
    }

    /**
     * Creates action to duplicate a slide
     * 
     * @return the created action
     */
    public final SlideDuplicateAction createSlideDuplicateAction(final int slideNumber) {
        // Like the slide insert method, this returns the concrete type rather than UndoableAction.
        return new SlideDuplicateAction(instance, slideNumber);
    }

    /**
     * Creates action to change the format of the text
     * 
     * @param slideNumber
     *            the slide number where the format is changed
     * @param shapeId
     *            the shape id where the format is changed
     * @param formatSettings
     *            the object containing all values to be applied
     * @return the created action
     */
    public final UndoableAction createTextFormatAction(int slideNumber, int shapeId, TextPosition selectionStart, TextPosition selectionEnd,
            TextPosition cursorPosition, FontFormatSettings formatSettings) {
        // All format values travel in the single settings object, together with the selection and
        // cursor positions.
        return new TextFormatAction(instance, slideNumber, shapeId, selectionStart, selectionEnd, cursorPosition, formatSettings);
    }

    /**
     * Creates action to replace selected text with new one
     * 
     * @param slideNumber
     *            the slide number where the text is replaced
     * @param shapeId
     *            the shape id where the text is replaced
     * @param textValue
     *            the selected text to be replaced
     * @return the created action
     */
    public final UndoableAction createReplaceSelectionAction(int slideNumber, int shapeId, CharSequence textValue, boolean isDeleted,
            TextPosition selectionStart, TextPosition selectionEnd) {
        // The isDeleted flag travels with the text, so one action type serves both replacing and
        // deleting a selection.
        return new ReplaceSelectionAction(instance, slideNumber, shapeId, textValue, isDeleted, selectionStart, selectionEnd);
    }

    /**
     * Creates action to change the indent level of paragraph
     * 
     * @param slideNumber
     *            the slide number where the level is changed
     * @param shapeId
     *            the shape id where the level is changed
     * @return the created action
     */
    public final UndoableAction createParagraphLevelAction(int slideNumber, int shapeId, TextPosition selectionStart, TextPosition selectionEnd,
            int indentLevel) {
        // The indent level applies to the paragraphs between the selection start and end.
        return new ParagraphLevelAction(instance, slideNumber, shapeId, selectionStart, selectionEnd, indentLevel);
    }

    /**
     * Creates action to change the alignment of the text
     * 
     * @param slideNumber
     *            the slide number where the alignment is changed
     * @param shapeId
     *            the shape id where the alignment is changed
     * @return the created action
     */
    public final UndoableAction createTextAlignmentChangeAction(int slideNumber, int shapeId, String horizontalAlignment, String verticalAlignment,
            TextPosition selectionStart, TextPosition selectionEnd, TextPosition cursorPosition) {
        // Horizontal and vertical alignment are passed as strings, exactly as given.
        return new TextAlignmentChangeAction(instance, slideNumber, shapeId, horizontalAlignment, verticalAlignment, selectionStart, selectionEnd,
                cursorPosition);
    }

    /**
     * Creates action to change the bullet style of the text
     *
     * @param slideNumber
     *            the slide number where the bullet style is changed
     * @param shapeId
     *            the shape id where the bullet style is changed
     * @return the created action
     */
    public final UndoableAction createTextBulletTypeChangeAction(int slideNumber, int shapeId, TextPosition selectionStart, TextPosition selectionEnd,
            TextPosition cursorPosition, int type) {
        // The bullet type is an int, passed through unchanged.
        return new TextBulletTypeChangeAction(instance, slideNumber, shapeId, selectionStart, selectionEnd, cursorPosition, type);
    }

    /**
     * Creates action to paste copied text on slide
     * 
     * @param slideNumber
     *            the slide number where pasting is performed
     * @param shapeId
     *            the shape id
     * @param textParagraphs
     *            copied paragraphs
     * @return the created action
     */
    public final UndoableAction createPasteAction(int slideNumber, int shapeId, ArrayList<Paragraph> textParagraphs, TextPosition selectionStart,
            TextPosition selectionEnd) {
        // The paragraph list is handed to the action as given.
        return new PasteAction(instance, slideNumber, shapeId, textParagraphs, selectionStart, selectionEnd);

    }

    /**
     * Creates action to change an image on the page
     * 
     * @return the created action
     */
    public final UndoableAction createImageChangeAction(final int slideNumber, final int shapeId, final String newImagePath) {
        // The path of the new image is passed to the action as a string.
        return new ImageChangeAction(instance, slideNumber, shapeId, newImagePath);
    }

    /**
     * Creates action to insert an image on the page
     * 
     * @return the created action
     */
    public final UndoableAction createImageInsertAction(final int slideNumber, final String path) {
        // Takes only a slide number and a path, with no shape id, unlike the image change method.
        return new ImageInsertAction(instance, slideNumber, path);
    }

    /**
     * Creates action to hide slide
     * 
     * @return the created action
     */
    public final UndoableAction createSlideHideAction(int slideNumber) {
        return new SlideHideAction(instance, slideNumber);
    }

    public final UndoableAction createSlideReorderAction(int oldSlideNumber, int newSlideNumber) {
        // Both the old and the new slide numbers are kept, so the move can be reversed.
        return new SlideReorderAction(instance, oldSlideNumber, newSlideNumber);
    }

    /**
     * Creates action to center slide
     */
    public final UndoableAction createCenterSlideAction(int slideNumber) {
        // Centering is recorded as an action so that it takes part in snapshots and restore.
        return new CenterSlideAction(instance, slideNumber);
    }

    public final UndoableAction createNotesEditAction(int slideNumber, final List<Paragraph> text) {
        // The paragraph list is passed to the action as given.
        return new NotesEditAction(instance, slideNumber, text);
    }

    public final void setAutosaveEnabled(boolean enabled) {
        autosaveEnabled = enabled;
    }

    public final boolean isAutosaveEnabled() {
        return autosaveEnabled;
    }

}
