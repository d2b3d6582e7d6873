/*
 * Restores an EditText action's editing state on its shape's editor when run: the saved selection
 * or a collapsed one, then the cursor moved past the inserted text, followed by a view refresh and
 * edit notifications to the slide and the Quickpoint host.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.autosaverestore.actions.EditTextAction;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;

/**
 * Applies the selection and cursor of an EditText action to the
 * {@link TextEditor} of its shape and refreshes the view.
 */
public final class EditTextApplier implements Runnable {

    private EditTextAction action;
    private AbstractShape shape;
    private Quickpoint quickpoint;
    private AbstractSlide slide;

    public EditTextApplier(EditTextAction action, AbstractShape shape, Quickpoint quickpoint, AbstractSlide slide) {
        this.action = action;
        this.shape = shape;
        this.quickpoint = quickpoint;
        this.slide = slide;
    }

    @Override
    public void run() {
        TextEditor editor = action.getEditor(shape);
        // A selection is restored only when both ends were saved; if either end is null the
        // selection is collapsed instead.
        if (EditTextAction.getSavedStart(action) != null && EditTextAction.getSavedEnd(action) != null) {
            editor.setSelection(EditTextAction.getSavedStart(action), EditTextAction.getSavedEnd(action));
        } else {
            editor.collapseSelection(false);
        }
        // The inserted length is added to the stored cursor and then reset, so offset 3 with 2
        // characters inserted puts the cursor at offset 5.
        EditTextAction.getCursor(action).offset += EditTextAction.getInsertedLength(action);
        EditTextAction.resetInsertedLength(action);
        editor.setCursor(new TextPosition(EditTextAction.getCursor(action).paragraph, EditTextAction.getCursor(action).offset));
        quickpoint.invalidateView();
        editor.selectionActive = false;
        slide.onStateChanged(false);
        if (EditTextAction.getSavedStart(action) != null && EditTextAction.getSavedEnd(action) != null) {
            quickpoint.onShapeEditStart();
        }
        if (EditTextAction.isTabInserted(action)) {
            editor.refreshText();
        }
        quickpoint.onEditFinished();
        EditTextAction.markTabInserted(action);
    }

}
