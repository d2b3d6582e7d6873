/*
 * Keeps the editor's undo history as a list of transactions and an index to the latest applied
 * one. Edits arrive through addUpdate into an open list of updates; openTransaction, undo or
 * closeTransaction2 turn that list into a new transaction appended to the history. undo walks the
 * current transaction's updates backwards calling redo on each, redo walks the next one forwards
 * calling undo on each, and both return positions to restore. A new update after some undos drops
 * the transactions past the index, and each registered context gets a refresh task posted to its
 * page control.
 */
package com.qo.android.quickword.editors;

import com.qo.android.quickword.Quickword;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XTable;

import unnamed.AbstractLogger;
import unnamed.QuickwordContext;
import unnamed.TextPositionNode;

public class MVUndoRedoManager
{
    private static final AbstractLogger log = AbstractLogger.getInstanceForClass(MVUndoRedoManager.class);
    private static QuickwordContext[] emptyArray = new QuickwordContext[0]; 

    /**
     * -1 means nothing to undo; transactions above this index form the redo part of the history.
     */
    public int transactionIdx = -1;
    private ArrayList<QuickwordContext> callbacks = new ArrayList<QuickwordContext>();
    private List<MVUndoRedoManager$Transaction> transactions = new ArrayList<MVUndoRedoManager$Transaction>();
    private TextPosition transactionStart;
    private TextPosition startPositionSecond;
    /**
     * Updates of the transaction being built, or null when none is open; when not null it always
     * holds at least one update, since addUpdate either adds one or merges into its last one.
     */
    private List<MVBaseEditor$ContentUpdate> openedUpdates;
    
    private void runCallbacks()
    {
        // Works on a snapshot array, so the callback list may change while tasks are posted.
        QuickwordContext[] array = callbacks.toArray(emptyArray);
        for(int i=0; i<array.length; i++)
        {
            QuickwordContext qc = array[i];
            // Removing before posting leaves at most one pending refresh per context.
            Quickword.getPageControl(qc.quickword).removeCallbacks(qc.refreshTask);
            Quickword.getPageControl(qc.quickword).post(qc.refreshTask);
        }
    }

    public final int getCurrentTransactionId()
    {
        // Returns -1 when nothing is applied or open, -2 when updates are open but no transaction
        // is closed yet, otherwise the id of the current transaction.
        int currentId = -1;
        if (transactionIdx == -1)
        {
            if (openedUpdates != null)
            {
                currentId = -2;
            }
        }
        else
        {
            currentId = transactions.get(transactionIdx).getId();
        }
        return currentId;
    }
        
    public MVUndoRedoManager$Transaction closeTransaction2()
    {
        log.debug("closeTransaction() transactionIdx: " + transactionIdx + ", openedUpdates: " + (openedUpdates == null ? 0 : openedUpdates.size()));
        MVUndoRedoManager$Transaction t = null;
        if (openedUpdates != null)
        {
            MVBaseEditor$ContentUpdate updates[] = openedUpdates.toArray(new MVBaseEditor$ContentUpdate[0]);
            // replace each inserted table with a copy of it
            for (int i=0; i<updates.length; i++)
                if (updates[i].type == MVBaseEditor$ContentUpdate$CUType.INSERT_TABLE)
                    updates[i].doBlock = ((XTable) updates[i].doBlock).deepCopy();

            // The end position is where the last update left the text.
            TextPosition textPositionOnEnd = updates[updates.length - 1].after;
            t = new MVUndoRedoManager$Transaction(transactionStart, startPositionSecond, updates, textPositionOnEnd, (byte) 0);
            transactions.add(t);
            // The new transaction is appended after any redo tail has been dropped by addUpdate,
            // so it becomes the current one.
            transactionIdx = transactions.size() - 1;
            openedUpdates = null;
        }
        return t;
    }

    public TextPosition redo()
    {
        if (openedUpdates != null)
            throw new IllegalStateException("There is opened transaction. updates: " + openedUpdates.size() + ", transactionIdx: " + transactionIdx);
        
        // Redo needs a transaction above the index; with 3 transactions and index 2 this throws.
        if (transactionIdx >= transactions.size()-1)
            throw new IllegalArgumentException("Couldn't be performed. Nothing to redo. transactionIdx: " + transactionIdx);

        MVUndoRedoManager$Transaction t = transactions.get(transactionIdx + 1);
        // An update's undo() performs its change (the editor applies it so) and its redo() takes it back.
        for (int i = 0; i < t.updates.length; i++)
            t.updates[i].undo();
        transactionIdx++;
        return t.endPosition;
    }

    public void removeLastTransactions(int count)
    {
        // count 0 keeps every transaction; count equal to the size empties the history.
        transactions = transactions.subList(0, transactions.size()-count);
    }

    public final void addUpdate(MVBaseEditor$ContentUpdate update)
    {
        boolean merged = false;
        if (openedUpdates == null)
            openedUpdates = new ArrayList<MVBaseEditor$ContentUpdate>();

        if (openedUpdates.size() > 0)
        {
            MVBaseEditor$ContentUpdate lastUpdate = openedUpdates.get(openedUpdates.size()-1);
            // A paragraph update at the same position as the last paragraph update
            // is merged into the last one instead of being added.
            if ((update instanceof MVBaseEditor$ParagraphUpdate) && (update.doBlock != null) && (update.undoBlock != null))
            {
                // Two paragraph updates at the same paragraph (compared at offset 0) collapse into
                // one: the earlier keeps its undo block and takes the later one's do block and end
                // position.
                if ((lastUpdate instanceof MVBaseEditor$ParagraphUpdate) && (lastUpdate.doBlock != null) && (lastUpdate.undoBlock != null)
                        && (TextPosition.comparator.compare(new TextPosition(lastUpdate.at, 0), new TextPosition(update.at, 0)) == 0))
                {
                    merged = true;
                    lastUpdate.after = update.after;
                    lastUpdate.doBlock = update.doBlock;
                }
            }
            // Editing a table that was just inserted is covered by the insert update
            else if ((lastUpdate.type == MVBaseEditor$ContentUpdate$CUType.INSERT_TABLE) && (update.type == MVBaseEditor$ContentUpdate$CUType.EDIT_TABLE) && TextPositionNode.isSameCell(lastUpdate.after, update.getPosition()))
            {
                merged = true;
            }
        }
        
        if (!merged)
            openedUpdates.add(update);
        
        // Drops the redo tail; with 5 transactions and index 2, the last 2 are removed and 3
        // remain.
        if (transactionIdx < transactions.size()-1)
            removeLastTransactions(transactions.size()-transactionIdx-1);
        
        // Merged updates change no list entry, so no refresh is posted for them.
        if (!merged)
            runCallbacks();
    }

    public final void addCallback(QuickwordContext qc)
    {
        callbacks.add(qc);
    }

    /**
     * Restores a saved history; allowed only while the list is empty, and the index is taken as
     * given.
     */
    public void initTransactions(List<MVUndoRedoManager$Transaction> transactions, int transactionIdx, int updateIdx)
    {
        //initTransactions() can be called only when there is no any transaction
        if (this.transactions.size() > 0)
            throw new IllegalStateException("Transaction already inited. size: " + this.transactions.size());
        this.transactions.addAll(transactions);
        this.transactionIdx = transactionIdx;
    }

    public final void openTransaction(TextPosition textPositionOnStart)
    {
        openTransaction(textPositionOnStart, null);
    }

    public final void openTransaction(TextPosition textPositionOnStart, TextPosition startPositionSecondIn)
    {
        // Pending updates are closed first, so they keep the start positions they were recorded
        // with.
        if (openedUpdates != null)
            closeTransaction2();
        this.transactionStart = textPositionOnStart;
        this.startPositionSecond = startPositionSecondIn;
    }

    public final boolean canUndo()
    {
        // Open updates count as undoable even at index -1, because undo closes them into a
        // transaction first.
        return (transactionIdx >= 0) || ((openedUpdates != null) && (openedUpdates.size() > 0));
    }

    public TextPosition[] undo()
    {
        if (openedUpdates != null)
            closeTransaction2();
            
        if (transactionIdx == -1)
            throw new IllegalStateException("Couldn't be performed. Nothing to undo. transactionIdx: " + transactionIdx);

        MVUndoRedoManager$Transaction t = transactions.get(transactionIdx);
        for(int i=t.updates.length-1; i>= 0; i--)
            t.updates[i].redo();
        transactionIdx--;
        // Returns the positions saved when the undone transaction was opened; the second one may
        // be null.
        return new TextPosition[] { t.startPosition, t.startPositionSecond };
    }

    public final int getTransactionIdx()
    {
        return transactionIdx;
    }

    /**
     * Checking if there are any transactions after the current one (the pointer of the 'History' position, transactionIdx
     * is pointing to the current transaction)
     *
     * @return <code>true</code> if there is any transaction after the current one
     */
    public final boolean canRedo()
    {
        return (transactionIdx < transactions.size() - 1);
    }
}
