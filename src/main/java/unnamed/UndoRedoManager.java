package unnamed;

import com.qo.android.quickcommon.undoredo.UndoRedoEvent;
import com.qo.android.quickcommon.undoredo.actions.RedoAction;
import com.qo.android.quickcommon.undoredo.actions.UndoAction;
import com.qo.android.quickpoint.autosaverestore.actions.AbstractAction;
import com.qo.android.quickpoint.autosaverestore.actions.AbstractAction.OnActionFinishedListener;
import com.qo.android.quickpoint.autosaverestore.actions.AbstractImageAction;
import com.qo.android.quickpoint.autosaverestore.actions.CenterSlideAction;
import com.qo.android.quickpoint.autosaverestore.actions.EditTextAction;
import com.qo.android.quickpoint.autosaverestore.actions.NotesEditAction;
import com.qo.android.quickpoint.autosaverestore.actions.SlideDuplicateAction;
import com.qo.android.quickpoint.autosaverestore.actions.SlideInsertAction;
import com.qo.android.quickpoint.autosaverestore.actions.SlideRemoveAction;
import com.qo.android.quickpoint.autosaverestore.actions.SlideReorderAction;
import com.qo.android.quickpoint.autosaverestore.actions.ZoomAction;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Holds the undoable and redoable actions and manages the undo/redo process.
 * <br/>
 * The actions are stored in three lists: the undo stack, the redo stack and
 * the list of executed actions, which is exported as a snapshot and can be
 * imported again to restore both stacks.
 */
public final class UndoRedoManager implements ActionDataSource, OnActionFinishedListener {

    /**
     * Created lazily under the class lock in getInstance. setInstance may replace it, even with
     * null, in which case the next getInstance creates a fresh one.
     */
    private static UndoRedoManager instance;

    /**
     * Index 0 is the top of each stack, because pushes use addFirst and pops use removeFirst.
     */
    private LinkedList<UndoableAction> undoStack = new LinkedList<UndoableAction>();
    private LinkedList<UndoableAction> redoStack = new LinkedList<UndoableAction>();
    /**
     * Actions in execution order, oldest first. This list, not the undo stack, is what getSnapshot
     * exports.
     */
    private List<UndoableAction> executedActions = new ArrayList<UndoableAction>();
    private Set<UndoRedoListener> listeners = new HashSet<UndoRedoListener>();
    /**
     * Set when a stack-clearing action or a notes edit runs, and reset only by clearAll. It keeps
     * hasUndoHistory true even when the undo stack is empty.
     */
    private boolean stackCleared = false;
    // Set while an undo or redo is in progress.
    private volatile boolean busy = false;

    private UndoRedoManager() {
    }

    /**
     * @param dataList
     *            list searched for the redo marker
     * @return index of the redo marker, -1 if none found
     */
    private static int indexOfRedo(List<UndoableAction> dataList) {
        int index = -1;
        for (int i = 0; i < dataList.size(); i++) {
            UndoableAction action = dataList.get(i);
            if (action instanceof RedoAction) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Removes every CenterSlideAction from dataList. Returns the last one only if the list ended
     * with one, checked before the removal; otherwise it returns null. For example, [U, A, C1, B,
     * C2] returns C2 and leaves [U, A, B], while [U, C1, A] returns null. An empty dataList
     * returns null.
     */
    private static UndoableAction extractTrailingCenterSlide(List<UndoableAction> dataList) {
        UndoableAction trailingAction = null;
        List<CenterSlideAction> centerSlideActions = new ArrayList<CenterSlideAction>();
        for (UndoableAction action : dataList) {
            if (action instanceof CenterSlideAction) {
                trailingAction = action;
                centerSlideActions.add((CenterSlideAction) action);
            }
        }
        if (dataList.isEmpty() || !(dataList.get(dataList.size() - 1) instanceof CenterSlideAction)) {
            trailingAction = null;
        }
        for (CenterSlideAction action : centerSlideActions) {
            dataList.remove(action);
        }
        return trailingAction;
    }

    /**
     * Returns the singleton of the class
     */
    public synchronized static UndoRedoManager getInstance() {
        if (instance == null) {
            instance = new UndoRedoManager();
        }
        return instance;
    }

    /**
     * Replaces the singleton of the class
     */
    public synchronized static void setInstance(UndoRedoManager manager) {
        instance = manager;
    }

    /* Stack handling */
    private void pushRedo(UndoableAction action) {
        redoStack.addFirst(action);
    }

    /**
     * Sends REDO_FINISHED and clears busy, so this is only the end step of a redo, not a general
     * push.
     */
    private void pushUndo(UndoableAction action) {
        undoStack.addFirst(action);
        notifyListeners(new UndoRedoEvent(UndoRedoEvent.Event.REDO_FINISHED, action));
        busy = false;
    }

    private void recordExecuted(UndoableAction executedAction) {
        if (executedAction != null) {
            List<UndoableAction> dataList = executedActions;
            Class<? extends UndoableAction> classOfAction = executedAction.getClass();
            // Exact class match, so subclasses are not deduplicated. Only the latest zoom or
            // centering is kept: for example, [Z1, A, Z2] plus Z3 becomes [A, Z3].
            if (classOfAction == ZoomAction.class || classOfAction == CenterSlideAction.class) {
                for (Iterator<UndoableAction> i = dataList.iterator(); i.hasNext();) {
                    if (i.next().getClass() == classOfAction) {
                        i.remove();
                    }
                }
            }
            dataList.add(executedAction);
        }
    }

    private synchronized UndoableAction performUndo() {
        UndoableAction undoneAction = null;
        if (!undoStack.isEmpty()) {
            // The first action on the stack should be undone
            busy = true;
            undoneAction = undoStack.removeFirst();
            notifyListeners(new UndoRedoEvent(UndoRedoEvent.Event.UNDO_STARTED, undoneAction));
            // remove(Object) drops only the first equal occurrence from the executed list.
            executedActions.remove(undoneAction);
            undoneAction.undo();
            // Undoing a slide insert or duplicate notifies the image actions waiting on the redo
            // stack.
            if (undoneAction instanceof SlideInsertAction || undoneAction instanceof SlideDuplicateAction) {
                // Notify image actions waiting on the redo stack
                for (UndoableAction redoable : redoStack) {
                    if (redoable instanceof AbstractImageAction) {
                        ((AbstractImageAction) redoable).onAfterAction();
                    }
                }
            }

            pushRedo(undoneAction);
            notifyListeners(new UndoRedoEvent(UndoRedoEvent.Event.UNDO_FINISHED, undoneAction));
            busy = false;
        }
        return undoneAction;
    }

    /**
     * busy stays true until the redo is pushed back onto the undo stack. An AbstractAction does
     * this later, through onActionFinished; any other action does it immediately.
     */
    private synchronized UndoableAction performRedo() {
        UndoableAction redoneAction = null;
        if (!redoStack.isEmpty()) {
            busy = true;
            // Remove the first action from the redo stack and execute it
            redoneAction = redoStack.removeFirst();
            notifyListeners(new UndoRedoEvent(UndoRedoEvent.Event.REDO_STARTED, redoneAction));
            // Added directly rather than through recordExecuted, so redone zoom and centering
            // actions are not deduplicated.
            executedActions.add(redoneAction);
            if (redoneAction instanceof AbstractAction) {
                AbstractAction action = (AbstractAction) redoneAction;
                action.setFinishedListener(this);
                redoneAction.execute();
            } else {
                redoneAction.execute();
                pushUndo(redoneAction);
            }
        }
        return redoneAction;
    }

    @Override
    public final ActionList getSnapshot() {
        // Layout: [UndoAction, executed oldest first, RedoAction, redo stack top first]. Each
        // section and its marker are left out when that section is empty, so the list can start
        // with the RedoAction marker.
        List<UndoableAction> list = new ArrayList<UndoableAction>();
        if (!executedActions.isEmpty()) {
            // Add undo marker
            list.add(new UndoAction());
            for (UndoableAction action : executedActions) {
                list.add(action);
            }
        }
        if (!redoStack.isEmpty()) {
            // Add redo marker
            list.add(new RedoAction());
            for (UndoableAction action : redoStack) {
                list.add(action);
            }
        }
        return new ActionList(list);
    }

    /**
     * @return the edit text action which is currently on the top of undo stack
     */
    public final UndoableAction getPendingEditTextAction() {
        if (!undoStack.isEmpty() && undoStack.getFirst() instanceof EditTextAction) {
            return undoStack.getFirst();
        }
        return null;
    }

    public final void undo() {
        performUndo();
    }

    /**
     * Takes given List of UndoableActions with UndoAction<->RedoAction
     * separator. puts actions to appropriate stacks.
     * 
     * @param data
     *            given list of actions that preserves redoAction marker
     */
    @Override
    public final void importActions(ActionList data) {
        // Mutates data.actions in place, taking out zoom and centering actions before replay. Only
        // the last ZoomAction is kept, and it is applied after everything else.
        List<UndoableAction> dataList = data.actions;
        List<UndoableAction> tempZoomActions = new ArrayList<UndoableAction>();
        UndoableAction trailingZoomOut = null;
        for (UndoableAction action : dataList) {
            // Collect zoom actions; the last one is restored at the end
            if (action.getClass().equals(ZoomAction.class)) {
                tempZoomActions.add(action);
                trailingZoomOut = action;
            }
        }
        for (UndoableAction action : tempZoomActions) {
            dataList.remove(action);
        }
        UndoableAction trailingAction = extractTrailingCenterSlide(dataList);
        int startPoint = indexOfRedo(dataList);
        // With no redo marker, everything after the undo marker is replayed. With the marker at
        // index 0, nothing is replayed.
        int limit = startPoint != -1 ? startPoint : dataList.size();
        // Perform import actions
        boolean changedSlides = false;
        UndoableAction lastImportedAction = null;
        // Autosave is off during replay and is switched on just before the last replayed action,
        // so only that action runs with autosave enabled.
        ActionFactory.getInstance().setAutosaveEnabled(false);
        // Index 0 holds the undo marker
        for (int i = 1; i < limit; i++) {
            // Execute actions
            UndoableAction action = dataList.get(i);
            boolean isActionAffectingSlides = action instanceof SlideInsertAction
                    || action instanceof SlideDuplicateAction
                    || action instanceof SlideRemoveAction
                    || action instanceof SlideReorderAction;
            if (isActionAffectingSlides) {
                // Set before the final action runs, so a slide change made by the last action also
                // triggers onSlidesChanged.
                changedSlides = true;
            }
            try {
                if (i == limit - 1) {
                    if (action instanceof AbstractAction) {
                        ((AbstractAction) action).setFinishedListener(new UndoRedoRestorer(this, trailingZoomOut, trailingAction));
                    }
                    lastImportedAction = action;
                    ActionFactory.getInstance().setAutosaveEnabled(true);
                    if (changedSlides) {
                        ActionFactory.getInstance().getQuickpoint().onSlidesChanged();
                    }
                }
                if (action instanceof SlideRemoveAction) {
                    // Slide removals clear the stacks just as they do in live use, and notes edits
                    // stay off the undo stack.
                    addActionAndClearStack(action);
                } else if (action instanceof NotesEditAction) {
                    addNonUndoableAction(action);
                } else {
                    addAction(action);
                }
            } catch (Exception e) {
                // A failing action is logged and skipped, and replay continues with the next one.
                AppLog.logException("Import action data error", e);
            }
        }
        // When nothing is replayed, lastImportedAction is null, so the trailing actions are
        // applied here right away.
        if (!(lastImportedAction instanceof AbstractAction)) {
            // Abstract actions add these from their finished listener
            if (trailingZoomOut != null) {
                addNonUndoableAction(trailingZoomOut);
            }
            if (trailingAction != null) {
                addNonUndoableAction(trailingAction);
            }
        }
        // Init the Redo stack
        if (startPoint != -1) {
            // Filled only after replay, because addAction clears the redo stack. Pushing from the
            // end restores the order: [Redo, R1, R2] puts R1 back on top.
            for (int i = dataList.size() - 1; i > startPoint; i--) {
                pushRedo(dataList.get(i));
            }
        }
        // Re-enabled here as well in case the loop never reached its last action.
        ActionFactory.getInstance().setAutosaveEnabled(true);
    }

    /**
     * This action is redone already: just push it onto undo stack
     */
    @Override
    public void onActionFinished(UndoableAction redoneAction) {
        // This also clears busy and sends REDO_FINISHED through pushUndo.
        pushUndo(redoneAction);
    }

    /**
     * Add a listener that registers undo/redo events.
     * 
     * @param listener
     *            the listener of undo/redo related events
     */
    @Override
    public void addListener(UndoRedoListener listener) {
        listeners.add(listener);
    }

    /**
     * Notifies all undo/redo listeners that an event has occurred.
     * 
     * @param event
     *            the event
     */
    public void notifyListeners(UndoRedoEvent event) {
        // Listeners are held in a HashSet, so notification order is unspecified and a listener
        // registered twice is called only once.
        for (UndoRedoListener listener : listeners) {
            listener.onUndoRedoEvent(event);
        }
    }

    /**
     * Returns true if there is undo history or anything to redo.
     */
    @Override
    public boolean canUndoOrRedo() {
        return hasUndoHistory() || !redoStack.isEmpty();
    }

    // Checks if a new text edit can be merged into the edit text action on top of the undo stack
    public final boolean isEditTextCoalescable(int shapeId, int slideIndex, int insertedLength) {
        // Coalescable only for the same shape, slide and inserted length, when the top action is
        // not undone and was stamped within the last 15000 ms. For example, with a stamp of
        // 100000, the answer is true at 114999 and false at 115000.
        if (!undoStack.isEmpty()) {
            UndoableAction action = undoStack.getFirst();
            if (action instanceof EditTextAction) {
                EditTextAction editTextAction = (EditTextAction) action;
                if (editTextAction.getShapeId() == shapeId
                        && editTextAction.getSlideIndex() == slideIndex
                        && editTextAction.getInsertedLength() == insertedLength
                        && !editTextAction.isUndone()
                        && System.currentTimeMillis() - 15000L < editTextAction
                                .getTimestamp()) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void redo() {
        performRedo();
    }

    /**
     * Adds an action to the undo stack. Also <b>executes</b> the action and
     * clears the redo stack.
     * 
     * @param action
     *            the action to be added to the stack
     */
    public void addAction(UndoableAction action) {
        if (action == null) {
            return;
        }
        // The action executes before it is recorded; if execute throws, it is neither recorded nor
        // pushed. Any new action empties the redo stack.
        action.execute();
        recordExecuted(action);
        undoStack.addFirst(action);

        if (!redoStack.isEmpty()) {
            redoStack.clear();
        }
        notifyListeners(new UndoRedoEvent(UndoRedoEvent.Event.ACTION_ADDED, action));
    }

    /**
     * @return true if there is anything to undo.
     */
    public boolean canUndo() {
        return !undoStack.isEmpty();
    }

    /**
     * @return the action on top of the undo stack (the last edit), or null.
     */
    public UndoableAction peekUndo() {
        return undoStack.peekFirst();
    }

    /**
     * Clears undo, redo and executed stacks.
     */
    public void clearAll() {
        undoStack.clear();
        redoStack.clear();
        executedActions.clear();
        // The stacks are empty here, so the cleared flag goes back to false and hasUndoHistory
        // reports false.
        stackCleared = false;
    }

    /**
     * <b>Executes</b> the action and clears the redo/undo stacks. Notifies
     * listeners that <b>stack cleared</b> event occurred.
     * 
     * @param action
     *            the action to be executed
     */
    public void addActionAndClearStack(final UndoableAction action) {
        if (action == null) {
            return;
        }
        // The action stays in executedActions, so snapshots still replay it. It can no longer be
        // undone, and listeners receive ACTION_ADDED with a null action.
        action.execute();
        recordExecuted(action);
        undoStack.clear();
        redoStack.clear();
        stackCleared = true;
        notifyListeners(new UndoRedoEvent(UndoRedoEvent.Event.STACK_CLEARED, null));
        notifyListeners(new UndoRedoEvent(UndoRedoEvent.Event.ACTION_ADDED, null));
    }

    /**
     * @return true if there is anything to redo.
     */
    public boolean canRedo() {
        return !redoStack.isEmpty();
    }

    /**
     * Clears the executed actions so they are left out of the next snapshot.
     */
    public void clearExecuted() {
        // Only the snapshot list is cleared; the undo and redo stacks stay as they are.
        executedActions.clear();
    }

    // Executes the action without putting it on the undo stack
    public void addNonUndoableAction(UndoableAction action) {
        if (action == null) {
            return;
        }
        // Recorded so that snapshots replay it, but never put on the undo stack, so it cannot be
        // undone.
        action.execute();
        recordExecuted(action);
        if (action instanceof NotesEditAction) {
            // Notes edits keep the undo history marked as changed (before the listeners hear of
            // it: the auto-restore save they start stores nothing without a history)
            stackCleared = true;
        }
        notifyListeners(new UndoRedoEvent(UndoRedoEvent.Event.ACTION_ADDED, null));
    }

    /**
     * Returns whether an undo or redo is in progress.
     */
    public boolean isBusy() {
        return busy;
    }

    /**
     * Returns true if there is anything to undo or the stacks were cleared by
     * an action.
     */
    public boolean hasUndoHistory() {
        return !undoStack.isEmpty() || stackCleared;
    }
}
