/*
 * Applies a chosen color to one frame on one slide as an undoable action. It captures the text
 * editor's caret and selection so the action knows which text the change covers.
 */
package unnamed;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.SlideView;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.Slide;

public final class ColorSelectionListener {

    private Quickpoint quickpoint;

    private Frame frame;

    private AbstractSlide slide;

    public ColorSelectionListener(Quickpoint quickpoint, Frame frame,
            AbstractSlide slide) {
        this.quickpoint = quickpoint;
        this.frame = frame;
        this.slide = slide;
    }

    public final void onColorSelected(int color) {
        TextPosition position = null;
        TextPosition finalPosition = null;
        TextPosition anchor = null;
        // The stored slide must be a Slide, and its slide number picks the SlideView whose text
        // editor is read.
        Slide slideObject = (Slide) this.slide;
        int slideIndex = slideObject.getSlideNumber();
        SlideView slideView = quickpoint.getSlideView(slideIndex);
        TextEditor editor = slideView.getTextEditor();

        // With no editor, all three positions stay null. With an editor but no selection, only the
        // caret is passed, and the anchor and end stay null.
        if (null != editor) {
            position = editor.caret;
            if (editor.hasSelection()) {
                anchor = editor.getStartSelection();
                finalPosition = editor.getEndSelection();
            }
        }

        UndoableAction action = ActionFactory.getInstance().createShapeChangeColorAction(
                slideIndex, frame.getShapeId(), color, position, anchor,
                finalPosition);

        UndoRedoManager.getInstance().addAction(action);
    }

}
