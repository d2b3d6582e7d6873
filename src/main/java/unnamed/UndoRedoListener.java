package unnamed;

import com.qo.android.quickcommon.undoredo.UndoRedoEvent;

/**
 * Told about every undo, redo and newly executed action of the editor's undo history.
 */
public interface UndoRedoListener {

    void onUndoRedoEvent(UndoRedoEvent event);
}
