/*
 * Saves undo/redo history and a small state record for a document so it can be offered for restore
 * later. Undo, redo and added-action events queue a SaveStateTask on one background thread, and
 * that task asks the persister to save the data source's snapshot. The state record is written and
 * read separately, as the first block of a BlockFile named from the store's state file path. Both
 * persister and dataSource start null until setPersistUri or clearFor and setDataSource are
 * called.
 */
package unnamed;

import android.net.Uri;

import com.qo.android.quickcommon.autosaverestore.impl.State;
import com.qo.android.quickcommon.undoredo.UndoRedoEvent;
import com.qo.android.quickcommon.undoredo.UndoRedoEvent.Event;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class AutoRestoreManager implements UndoRedoListener
{
    /*** Provides the current actions. */
    public ActionDataSource dataSource = null;

    /** Persists the actions. */
    public ActionPersister persister = null;

    /**
     * One worker thread runs queued saves one after another in submission order, so saves never
     * overlap.
     */
    private Executor saveExecutor = Executors.newSingleThreadExecutor();

    private AutoRestoreManager()
    {
        // NOP
    }

    AutoRestoreManager(byte ignored)
    {
        this();
    }

    public final State readState() throws IOException
    {
        return (persister != null) ? readStateFile(((AutoRestoreStore) persister).stateFile.getPath()) : null;
    }

    public static State readStateFile(String path) throws IOException
    {
        State state = null;
        // The file is opened read-write, so a missing state file is created empty; on an empty
        // file hasMoreBlocks is false and null is returned. Only the first block is read.
        final BlockFile bf = new BlockFile(AutoRestoreStore.getStateFileName(path));
        try
        {
            if (bf.hasMoreBlocks())
                state = (State) bf.readObject();
        }
        finally
        {
            try
            {
                bf.close();
            }
            catch (final IOException e)
            {
                AppLog.logException("Cannot close ASR state file", e);
            }
        }
        return state;
    }

    public static void writeStateFile(State state, String path) throws IOException
    {
        final BlockFile bf = new BlockFile(AutoRestoreStore.getStateFileName(path));

        try
        {
            // A fresh BlockFile sits at offset 0, so truncating empties the file and the state
            // becomes its single block, replacing any earlier one.
            bf.truncate();
            bf.writeObject(state);
        }
        finally
        {
            try
            {
                bf.close();
            }
            catch (final IOException e)
            {
                AppLog.logException("Cannot close ASR state file", e);
            }
        }
    }

    /*** Adds current state save operation to the save task queue. */
    private synchronized void scheduleSave()
    {
        final SaveStateTask task = new SaveStateTask(this);
        saveExecutor.execute(task);
    }

    public final void clearState()
    {
        if (persister != null)
        {
            persister.clear();
        }
    }

    /** Points the persister at the document at uri; what is stored for it stays for the restore offer. */
    public final void clearFor(Uri uri)
    {
        setPersistUri(uri);
    }

    public final void setPersistUri(Uri persistFileUri)
    {
        persister = new AutoRestoreStore(persistFileUri);
    }

    public final void setDataSource(ActionDataSource actionData)
    {
        this.dataSource = actionData;
        // actionData must not be null, because this manager registers itself as its listener right
        // away.
        this.dataSource.addListener(this);
    }

    public final void saveState(State state) throws IOException
    {
        // A missing persister or state file is only logged and the caller gets no exception, while
        // write failures still propagate as IOException.
        if (persister == null)
        {
            AppLog.logErrorMessage("AutoRestoreManager.saveState persistactionData == null");
            return;
        }

        final File asrFile = ((AutoRestoreStore) persister).stateFile;
        if (asrFile == null)
        {
            AppLog.logErrorMessage("AutoRestoreManager.saveState asrFile == null");
            return;
        }

        writeStateFile(state, asrFile.getPath());
    }

    @Override
    public final void onUndoRedoEvent(UndoRedoEvent ev)
    {
        // Only changes to the undo stack queue a save; other event types, such as clearing the
        // stack, save nothing.
        if (Event.REDO_FINISHED == ev.type || Event.UNDO_FINISHED == ev.type || Event.ACTION_ADDED == ev.type)
        {
            scheduleSave();
        }
    }

    public final boolean hasRestorableState()
    {
        try
        {
            final State state = readState();
            // True only when a state was read and it reports isClosedFromMDV; read errors also
            // give false.
            return state != null ? state.isClosedFromMDV() : false;
        }
        catch (final IOException e)
        {
            AppLog.logException("Cannot process ASR state file ex: ", e);
            return false;
        }
    }

    public final boolean matchesFileHash(String fileHash)
    {
        // The support check comes first, so on unsupported devices even a null hash returns false
        // instead of throwing.
        if (!DeviceUtils.isAutoRestoreSupported()) return false;

        if (fileHash == null)
        {
            throw new IllegalArgumentException("File hash parameter is null.");
        }

        if ((persister == null || !persister.getTempFile().exists()))
            return false;
        final File f = persister.getFile();
        // A persisted path that is a directory or is read-only rules out a match; a missing file
        // does not.
        if (f.exists() && (f.isDirectory() || !f.canWrite()))
            return false;
        try
        {
            final State state = readState();
            // check against size if it exists
            if (f.exists() && state != null && f.length() == state.getFileSize())
            {
                // When the file exists, size alone decides: a 2048-byte file against a stored size
                // of 2048 returns true without comparing hashes.
                return true;
            }
            // else check whether the persisted hash matches the given one.
            else if (state != null)
            {
                // Reached when the file is missing or its size differs; a null state falls through
                // to false.
                return state.getHash().equals(fileHash);
            }
        }
        catch (final IOException e)
        {
            AppLog.logException("Cannot process ASR state file ex: ", e);
        }
        return false;
    }
}
