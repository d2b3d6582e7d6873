package com.qo.android.quickcommon.undoredo;

import unnamed.UndoableAction;

/**
 * What the undo/redo manager tells its listeners: an action was added, undone or redone (with
 * start and finish), or the stacks were cleared.
 */
public final class UndoRedoEvent {

    /** The kind of undo/redo event. */
    public enum Event {
        ACTION_ADDED, STACK_CLEARED, UNDO_STARTED, UNDO_FINISHED, REDO_STARTED, REDO_FINISHED
    }

    /** The kind of this event. */
    public final Event type;
    /** The action concerned, or null (for example when the stacks were cleared). */
    public final UndoableAction action;

    public UndoRedoEvent(Event type, UndoableAction action) {
        this.type = type;
        this.action = action;
    }
}
