/*
 * Lookup table that turns an UndoRedoEvent.Event constant into a case number, indexed by ordinal
 * and filled once in the static initializer.
 */
package unnamed;

import com.qo.android.quickcommon.undoredo.UndoRedoEvent;

public final class UndoRedoEventSwitchMap {
    /**
     * Sized to Event.values().length and package-private. The six events listed map to 1 through 6
     * in order, so UNDO_STARTED.ordinal() reads 3, and any unlisted constant reads 0.
     */
    static final int[] $SwitchMap$com$qo$android$quickcommon$undoredo$UndoRedoEvent$Event = new int[UndoRedoEvent.Event.values().length];

    static {
        // Constants missing at runtime are skipped.
        try {
            $SwitchMap$com$qo$android$quickcommon$undoredo$UndoRedoEvent$Event[UndoRedoEvent.Event.ACTION_ADDED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qo$android$quickcommon$undoredo$UndoRedoEvent$Event[UndoRedoEvent.Event.STACK_CLEARED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qo$android$quickcommon$undoredo$UndoRedoEvent$Event[UndoRedoEvent.Event.UNDO_STARTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qo$android$quickcommon$undoredo$UndoRedoEvent$Event[UndoRedoEvent.Event.REDO_STARTED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qo$android$quickcommon$undoredo$UndoRedoEvent$Event[UndoRedoEvent.Event.UNDO_FINISHED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qo$android$quickcommon$undoredo$UndoRedoEvent$Event[UndoRedoEvent.Event.REDO_FINISHED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
