/*
 * Records spreadsheet edits for undo and redo, and turns that history into a replayable snapshot
 * and back. New actions go onto an undo stack capped at 25 entries and onto an uncapped action
 * log. Undo and redo pop a stack and hand a runnable to a single-thread executor; onUndoFinished
 * and onRedoFinished then move the action to the other stack and fire events. getSnapshot writes
 * the log and the redo stack between marker actions, and importActions replays that list,
 * re-running logged actions and rebuilding the redo stack. A modified flag, set by the sheet and
 * row/column listener callbacks, joins the undo stack in deciding whether the document is dirty.
 */
package com.qo.android.quicksheet;

import com.qo.android.quickcommon.undoredo.UndoRedoEvent;
import com.qo.android.quickcommon.undoredo.UndoRedoEvent.Event;
import com.qo.android.quickcommon.undoredo.actions.RedoAction;
import com.qo.android.quickcommon.undoredo.actions.UndoAction;
import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.actions.InsertSheetAction;
import com.qo.android.quicksheet.actions.RemoveSheetAction;
import com.qo.android.quicksheet.actions.RenameSheetAction;
import com.qo.android.quicksheet.actions.RestoreCleanUpAction;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import unnamed.ActionDataSource;
import unnamed.ActionList;
import unnamed.CellRange3;
import unnamed.DocumentCallback;
import unnamed.Dismissible;
import unnamed.ExecuteActionRunnable;
import unnamed.RedoActionRunnable;
import unnamed.Refreshable3;
import unnamed.SheetTabListener;
import unnamed.TabSelectionListener;
import unnamed.UndoActionRunnable;
import unnamed.UndoRedoListener;
import unnamed.UndoableAction;
import unnamed.CellRenderListener;
import unnamed.SheetChangeListener;
import unnamed.AppLog;

/**
 * Keeps track of undo/redo history
 */
public final class UndoRedoContainer implements ActionDataSource, DocumentCallback, TabSelectionListener, Refreshable3, SheetChangeListener, CellRenderListener, SheetTabListener, RowColumnActionsListener 
{
    /** False while actions are not to be recorded. */
    private volatile boolean enabled = true;

    /**
     * Upper bound in milliseconds on how long importActions polls each replayed action's isDone
     * before moving on. It polls in 20 ms steps while elapsed is at most 2000, which allows up to
     * 101 sleeps, about 2020 ms.
     */
    private static int                          maxWaitMillis = 2000;

    /**
     * The constructor sets this to ASYNC; execute reads it to decide between running a command
     * inline and handing it to the executor.
     */
    private Mode                                modality;
    /**
     * Actions undone and waiting to be redone, newest on top. It is capped at 25 by dropping the
     * bottom entry, and recordAction empties it whenever a new action is recorded.
     */
    private Stack<UndoableAction>               redoStack;
    /**
     * Actions that can be undone, newest on top; pushUndo and recordAction drop the bottom entry
     * once it holds more than 25.
     */
    private Stack<UndoableAction>               undoStack;

    private Executor                            executor;
    private boolean                             modified;
    /**
     * Net count of applied actions: pushUndo, recordAction and onRedoFinished add one,
     * onUndoFinished subtracts one, and clearStacks(true) resets it to zero.
     */
    private int                                 actionCount;
    private volatile boolean                    paused;
    /**
     * Every applied action in order; this is the list getSnapshot writes out. Unlike the undo
     * stack it is not trimmed to 25, and undo removes only its last entry.
     */
    private List<UndoableAction>                actionLog;

    /**
     * Both listener collections are hash sets, so adding the same listener twice keeps one entry
     * and notification order is unspecified.
     */
    private Set<UndoRedoListener>               eventListeners;
    private Set<Dismissible>                    refreshListeners;
    /**
     * Created lazily by getInstance and replaceable through setInstance.
     */
    private static UndoRedoContainer            instance;
    
    /** Whether or not to execute on the caller thread or dispatch to a background thread. */
    private enum Mode {
        SYNC, ASYNC
    }

    public static void doNothing() {}
    
    /**
     * Pushes the action on to the undo stack.
     * 
     * @param undoContainer {@link UndoRedoContainer}
     * @param action {@link UndoableAction}
     * @return always false
     */
    public static boolean pushUndo(UndoRedoContainer undoContainer, UndoableAction action) {
        boolean result = false;

        // Locks the container itself, the same monitor its synchronized methods use, so stack, log
        // and counter change together. Example: the 26th push makes the stack size 26 and removes
        // element 0, leaving 25, while the log keeps all 26. The redo stack is left alone here,
        // unlike in recordAction.
        synchronized (undoContainer) {
            undoContainer.undoStack.push(action);
            undoContainer.actionLog.add(action);

            if (undoContainer.undoStack.size() > 25) {
                undoContainer.undoStack.removeElementAt(0);
            }

            undoContainer.actionCount++;
        }

        return result;
    }

    /**
     * Pops the action at the top of the undo stack and queues it for undoing.
     * 
     * @return {@link UndoableAction}, or null if the undo stack is empty
     */
    public synchronized UndoableAction undo() {
        UndoableAction action = null;
        if (!undoStack.isEmpty()) {
            action = undoStack.pop();
            // Drops the newest log entry so a later snapshot no longer replays the undone action.
            actionLog.remove(actionLog.size()-1);
            Runnable command = new ExecuteActionRunnable(this, action);
            // The work runs later on the executor thread. The action reaches the redo stack only
            // when onUndoFinished is called, so canRedo can still be false right after this
            // returns. Dispatch goes through getInstance, so after setInstance it uses that
            // container's executor.
            getInstance().execute(command);
        }

        return action;
    }
    
    /**
     * Redoes the latest undone action.
     */
    public void redoLatest() {
        // Delegates to the private redo and discards the popped action.
        redo();
    }

    /**
     * Pops the action at the top of the redo stack and queues it for redoing.
     * 
     */
    private synchronized UndoableAction redo() {
        UndoableAction action = null;
        if (!redoStack.isEmpty()) {
            action = redoStack.pop();
            Runnable command = new UndoActionRunnable(this, action);
            // The action is popped before the work runs; it reappears on the undo stack and in the
            // log only once onRedoFinished runs.
            getInstance().execute(command);
        }

        return action;
    }

    /**
     * Fires event.
     * 
     * @param event {@link com.qo.android.quickcommon.undoredo.UndoRedoEvent}
     */
    private void fireEvent(UndoRedoEvent event) {
        // Listeners run on the calling thread. Several callers hold the container's lock while
        // firing, so a listener may run with that lock held.
        for (UndoRedoListener listener : this.eventListeners) {
            listener.onUndoRedoEvent(event);
        }
    }

    /**
     * Gets the instance of this container.
     * 
     * @return this instance
     */
    public static synchronized UndoRedoContainer getInstance() {
        // Synchronized on the class, so concurrent first calls still create a single container.
        if (instance == null) {
            instance = new UndoRedoContainer();
        }
        return instance;
    }

    /**
     * Sets the instance of this container.
     * 
     * @param container {@link UndoRedoContainer}
     */
    public static synchronized void setInstance(UndoRedoContainer container) {
        // Later getInstance calls return this container, and undo, redo and the factory's queue
        // helpers dispatch through it.
        instance = container;
    }
    
    /**
     * Pushes the latest undo action on to the redo stack. If the redo
     * stack exceeds the maximum entries, older entries are purged.
     * 
     * @param undoContainer {@link UndoRedoContainer}
     * @param action {@link UndoableAction}
     */
    public static void onUndoFinished(UndoRedoContainer undoContainer, UndoableAction action) {
        AppLog.logVerbose("TESTPOINT: Undo was finished");

        synchronized (undoContainer) {
            undoContainer.redoStack.push(action);
            // A 26th entry evicts the oldest, keeping the redo history at 25 entries.
            if (undoContainer.redoStack.size() > 25) {
                undoContainer.redoStack.removeElementAt(0);
            }

            undoContainer.actionCount--;
            // The event fires inside the lock, after the counter has already changed.
            undoContainer.fireEvent(new UndoRedoEvent(UndoRedoEvent.Event.UNDO_FINISHED, action));
        }
    }

    /**
     * Pushes the redone action on to the undo stack and the action log.
     * 
     * @param undoContainer {@link UndoRedoContainer}
     * @param action {@link UndoableAction}
     */
    public static void onRedoFinished(UndoRedoContainer undoContainer, UndoableAction action) {
        AppLog.logVerbose("TESTPOINT: Redo was finished");

        synchronized (undoContainer) {
            undoContainer.undoStack.push(action);
            // Puts the action back in the log so a later snapshot replays it again; this mirrors
            // undo's removal of the last log entry.
            undoContainer.actionLog.add(action);
            undoContainer.actionCount++;
            undoContainer.fireEvent(new UndoRedoEvent(UndoRedoEvent.Event.REDO_FINISHED, action));
        }
    }

    private UndoRedoContainer() {
        // Commands default to the background executor.
        this.modality = Mode.ASYNC;
        this.modified = false;
        this.redoStack = new Stack<UndoableAction>();
        this.undoStack = new Stack<UndoableAction>();
        this.actionCount = 0;
        this.paused = false;
        this.refreshListeners = new HashSet<Dismissible>();
        this.eventListeners = new HashSet<UndoRedoListener>();
        // One worker thread, so queued undo, redo and replay commands run one at a time in
        // submission order.
        this.executor = Executors.newSingleThreadExecutor();
        this.actionLog = new ArrayList<UndoableAction>();
    }
    
    /**
     * Notifies all refresh listeners.
     * 
     */
    private void notifyRefreshListeners() {
        for (Dismissible instance : refreshListeners) {
            // Each registered Dismissible gets dismiss2; this runs after recordAction and after an
            // importActions that replayed at least one action.
            instance.dismiss2();
        }
    }

    @Override
    public void saveState() {
    }

    @Override
    public void onClear() {
        // These callbacks only mark the document modified, which isDirty reports even when the
        // undo stack is empty.
        modified = true;
    }

    @Override
    public void onInput(int index, String newName) {
        modified = true;
    }

    @Override
    public void onIndexChanged(int index) {
        modified = true;
    }

    // Row and column edits change the document.
    @Override
    public void onRangeChanged() {
        modified = true;
    }

    @Override
    public void onRangeDeleted() {
        modified = true;
    }

    @Override
    public void onRangeMoved() {
        modified = true;
    }

    @Override
    public void onRangeInserted() {
        modified = true;
    }

    @Override
    public void onRowsResized() {
        modified = true;
    }

    @Override
    public void onColumnsResized() {
        modified = true;
    }

    @Override
    public void onRangeSelected(CellRange3 cr) {}

    @Override
    public void onEditRequested(int index) {
    }

    @Override
    public void refresh() {
        // Fires ACTION_ADDED with a null action, so listeners must accept a null payload.
        fireEvent(new UndoRedoEvent(UndoRedoEvent.Event.ACTION_ADDED, null));
    }

    @Override
    public void refreshView() {
        // Treats a view refresh as a save point: it clears the modified flag, both stacks and the
        // action log.
        markSaved();
    }

    @Override
    public void refreshLayout() {
    }

    @Override
    public void onTabSelected(int index) {
    }

    @Override
    public void onSelect(int from, int to) {

    }

    @Override
    public void onCalculate() {
    }

    @Override
    public void onSheetChanged() {
        modified = true;
    }

    @Override
    public void importActions(ActionList snapshot) {
        // Works on the snapshot's own list; the cleanup removal below changes it.
        List<UndoableAction> actions = snapshot.actions;
        
        // Raised for the whole replay so action code can see it through isRestoring; it is lowered
        // at the end.
        ActionsFactory.getInstance().setRestoring(true);
        
        // The trailing cleanup action is applied only after all other actions
        int size = actions.size();
        UndoableAction restoreCleanUp = null;
        // Removes the trailing cleanup so the loop never replays it; it runs once after every
        // other action.
        if (size > 0 && actions.get(size - 1) instanceof RestoreCleanUpAction) {
            restoreCleanUp = actions.remove(size - 1);
        }
        
        for (int i=0 ; i<actions.size() ; i++) {
            UndoableAction action = actions.get(i);
            
            if (action instanceof UndoAction) {
                // Undo markers carry nothing to apply
                continue;
            } else if (action instanceof RedoAction) {
                // All actions below an instance of RedoAction are added to
                // the redo stack
                if (isCellAction(action)) {
                    // Everything after the marker is redo history. Example: 30 entries after the
                    // marker give limit 5, so entries 5 to 29 are pushed in list order and the
                    // last ends on top. This matches getSnapshot, which writes the redo stack
                    // bottom first.
                    List<UndoableAction> subList = actions.subList(i + 1, actions.size());
                    int limit = 0;
                    if (subList.size() > 25) {
                        limit = subList.size() - 25;
                    }
                    for (int j = limit; j < subList.size(); j++) {
                        // A cleanup action inside the redo part is skipped rather than pushed.
                        if (!(subList.get(j) instanceof RestoreCleanUpAction)) {
                            redoStack.push(subList.get(j));
                        }
                    }
                }
                // Stops the replay: nothing after the redo marker is executed.
                break;
            } else if (isCellAction(action)) {
                if (action != null) {
                    Runnable command = new RedoActionRunnable(this, action);
                    // Cell actions go through execute, so in ASYNC mode they run on the executor
                    // thread, and the wait loop below blocks this thread until they report done.
                    execute(command);
                }
            } else {
                // Removing or renaming a sheet discards both stacks and resets the count, while
                // inserting a sheet keeps them. These sheet actions run here on the calling
                // thread, go into the log and set modified. A failure is printed and the replay
                // continues.
                if (!(action instanceof InsertSheetAction)) {
                    clearStacks(true);
                }
                
                try {
                    action.execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                actionLog.add(action);
                modified = true;
            }

            try {
                int elapsed = 0;
                // Waits at most about 2 seconds per action; an action still not done is left
                // running and the loop moves on. An interrupt ends the wait for this action only.
                while ((!action.isDone()) && (elapsed <= maxWaitMillis)) {
                    int interval = 20;
                    Thread.sleep(interval);
                    elapsed += interval;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        
        if (restoreCleanUp != null) {
            restoreCleanUp.execute();
        }
        
        // Counts the list after the cleanup was removed, so a snapshot holding only the cleanup
        // does not notify refresh listeners.
        if (actions.size() > 0) {
            notifyRefreshListeners();
        }
        
        ActionsFactory.getInstance().setRestoring(false);
    }
    
    /**
     * Returns whether the given action is a cell action (not a sheet rename, removal or insertion).
     */
    private static boolean isCellAction(UndoableAction action) {
        return !(action instanceof RenameSheetAction)
            && !(action instanceof RemoveSheetAction)
            && !(action instanceof InsertSheetAction);
    }
    
    /**
     * Returns true if any undo actions exist.
     */
    public boolean canUndo() {
        return !undoStack.isEmpty();
    }
    
    /**
     * Returns true if any redo actions exist.
     */
    @Override
    public boolean canUndoOrRedo() {
        // True when either the undo or the redo stack has an entry.
        return canUndo() || canRedo();
    }

    /**
     * The action has been redone: it goes back onto the undo stack and listeners hear
     * REDO_FINISHED.
     */
    @Override
    public void onActionFinished(UndoableAction action) {
        onRedoFinished(this, action);
    }

    public boolean canRedo() {
        return !redoStack.isEmpty();
    }

    public synchronized void resume() {
        paused = false;
    }
        
    public synchronized void recordAction(UndoableAction action) {
        // Same push and 25-entry trim as pushUndo. Recording a new action also empties the redo
        // stack, because redo history no longer follows from the new state.
        undoStack.push(action);
        actionLog.add(action);
        
        if (undoStack.size() > 25) {
            undoStack.removeElementAt(0);
        }
        
        if (!redoStack.isEmpty()) {
            redoStack.clear();
        }
        
        // Listeners see ACTION_ADDED before actionCount is incremented.
        fireEvent(new UndoRedoEvent(UndoRedoEvent.Event.ACTION_ADDED, action));
        actionCount++;
        
        notifyRefreshListeners();
    }
    
    @Override
    public void addListener(UndoRedoListener listener) {
        eventListeners.add(listener);
    }

    public void addRefreshListener(Dismissible instance) {
        refreshListeners.add(instance);
    }

    public void execute(Runnable command) {
        // With SYNC the command runs on the caller's thread before execute returns. With ASYNC it
        // is queued on the single worker and execute returns at once.
        switch (modality) {
        case SYNC:
            command.run();
            break;
        case ASYNC:
            executor.execute(command);
            break;
        }
    }

    @Override
    public ActionList getSnapshot() {
        // Example: log [A, B] and redo stack [C] give [UndoAction, A, B, RedoAction, C, cleanup],
        // the layout importActions reads back. Null entries are left out, and an empty log or redo
        // stack omits its marker.
        List<UndoableAction> values = new ArrayList<UndoableAction>();
        
        if (actionLog != null && !actionLog.isEmpty()) {
            values.add(new UndoAction());
            for (UndoableAction action : actionLog) {
                if (!(action == null)) {
                    values.add(action);
                }
            }
        }
        
        if (redoStack != null && !redoStack.isEmpty()) {
            values.add(new RedoAction());
            // Iterates the Stack from bottom to top.
            for (UndoableAction action : redoStack) {
                if (!(action == null)) {
                    values.add(action);
                }
            }
        }

        // The factory's creator returns a new object, so a cleanup is always appended;
        // importActions strips it and runs it last.
        UndoableAction cleanup = ActionsFactory.getInstance().createRestoreCleanUp();
        if (cleanup != null) {
            values.add(cleanup);
        }
        
        return new ActionList(values);
    }

    public synchronized void clearStacks(boolean resetCount) {
        // The action log is left intact; markSaved clears it separately.
        undoStack.clear();
        redoStack.clear();
        if (resetCount) {
            actionCount = 0;
        }
        fireEvent(new UndoRedoEvent(UndoRedoEvent.Event.STACK_CLEARED, null));
    }

    public boolean isDirty() {
        // Pending undo history alone makes the document dirty, even with modified false.
        return !undoStack.isEmpty() || modified;
    }

    public void markSaved() {
        // Resets to a clean baseline with no modification, no undo or redo history and an empty
        // log, so the next snapshot holds only the cleanup action.
        modified = false;
        clearStacks(true);
        clearActionLog();
    }

    public void clearActionLog() {
        actionLog.clear();
    }

    public synchronized boolean isBusy() {
        // Always reports idle; queued executor work is not consulted.
        return false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Switches the recording of actions on or off, for example while a sheet is removed. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Adds the specified action to the action log of this container.
     * 
     * @param action {@link UndoableAction}
     */
    public void appendAction(UndoableAction action) {
        // Goes into the log only, not onto the undo stack, so a snapshot replays it but it cannot
        // be undone; null is ignored.
        if (action != null) {
            actionLog.add(action);
            fireEvent(new UndoRedoEvent(UndoRedoEvent.Event.ACTION_ADDED, action));
        }
    }

    public void clearHistory() {
        // Same as clearStacks(true); the action log survives.
        clearStacks(true);
    }

    public void onSheetEvent(int sheetIndex, int eventType, String arg) {
    }

    public void setDirty() {
        modified = true;
    }

}
