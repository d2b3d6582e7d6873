/*
 * Undo/redo manager that mirrors history changes into the activity's ASR file, doing nothing extra
 * when getAsrFile returns null. Closing a transaction journals it and rewrites the state file with
 * the cursor position and redo index. Redo and undo only rewrite the state file. Removing
 * transactions undoes them in the file and commits. Restoring through initTransactions steps with
 * the base undo and redo, so no state is written while it replays.
 */
package unnamed;

import com.qo.android.quickcommon.autosaverestore.impl.State;

import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.editors.MVUndoRedoManager;
import com.qo.android.quickword.editors.MVUndoRedoManager$Transaction;
import com.qo.android.quickword.editors.QWState;

import java.io.IOException;
import java.util.List;

import org.apache.poi.xwpf.usermodel.TextPosition;

/**
 * Improves UndoRedoManager storing user state
 */
public final class UndoRedoManagerWithState extends MVUndoRedoManager {

	private Quickword activity;

	public UndoRedoManagerWithState(Quickword quickword) {
		activity = quickword;
	}

	/**
	 * Method saves state. State represents information about user position,
	 * files saved status, redo position.
	 * 
	 * @param textPosition
	 *            - user text position
	 */
	private void saveState(final TextPosition textPosition) {
		if (Quickword.getAsrFile(activity) == null) {
			return;
		}
		try {
			// A stored QWState is reused, so its file size, hash and temp dir are kept; only the
			// saved flag, redo index and position change.
			QWState state = readWordState();
			if (state == null) {
				state = new QWState();
			}
			state.setSaved(false);
			state.setRedoPosition(transactionIdx);
			state.setTextPosition(textPosition);
			
			AutoRestoreManager.writeStateFile(state, Quickword.getAsrFile(activity).getFilePath());
		} catch (final IOException e) {
			Quickword.getLogger().exception("Cannot process ASR state file", e);
		}
	}

	/**
	 * The stored state. The shell stores a plain State when a session starts; its file size, hash
	 * and flag go into a new Word state.
	 */
	private QWState readWordState() throws IOException {
		// Returns null when no state was read; a stored QWState is returned as is.
		State stored = AutoRestoreManager.readStateFile(Quickword.getAsrFile(activity).getFilePath());
		if (stored == null || stored instanceof QWState) {
			return (QWState) stored;
		}
		// A plain State is upgraded by keeping only its file size, hash and closed-from-MDV flag;
		// position, redo index and temp dir are not carried over.
		QWState state = new QWState();
		state.setFileSize(stored.getFileSize());
		state.setHash(stored.getHash());
		state.setClosedFromMDV(stored.isClosedFromMDV());
		return state;
	}

	@Override
	public final MVUndoRedoManager$Transaction closeTransaction2() {
		final MVUndoRedoManager$Transaction transaction = super.closeTransaction2();

		// With no step open nothing was closed, and nothing goes into the journal.
		if (transaction != null && Quickword.getAsrFile(activity) != null) {
			try {
				// The transaction goes into the journal before the state file is rewritten, so the
				// written redo index refers to a journaled step.
				Quickword.getAsrFile(activity).recordTransaction(transaction);

				QWState state = readWordState();
				// A temp dir is created when no state exists or the stored one has none, e.g.
				// right after a plain State was upgraded.
				if (state == null || state.getTmpDir() == null) {
					state = state != null ? state : new QWState();
					state.createTmpDir();
				}

				state.setSaved(false);
				// Here the position comes from the cursor controller, not from the manager's
				// result.
				state.setTextPosition(Quickword.getPageControl(activity).getCursorController().getCursorPosition());
				state.setRedoPosition(transactionIdx);

				AutoRestoreManager.writeStateFile(state, Quickword.getAsrFile(activity).getFilePath());

			} catch (final IOException e) {
				// A failure only warns; the transaction is still returned, and the journal may
				// already hold it.
				Quickword.getLogger().warn("closeTransaction() " + e.toString());
			}
		}

		return transaction;
	}

	@Override
	public final TextPosition redo() {
		final TextPosition positions = super.redo();
		// saveState reads transactionIdx after super.redo has moved it.
		saveState(positions);

		return positions;
	}

	@Override
	public final void removeLastTransactions(final int count) {
		// History is trimmed first; then the same number of steps is undone in the ASR file and
		// committed once.
		super.removeLastTransactions(count);

		if (Quickword.getAsrFile(activity) != null) {
			try {
				// Example: a count of 3 calls undo() three times before a single commit().
				for (int i = 0; i < count; ++i) {
					Quickword.getAsrFile(activity).undo();
				}
				Quickword.getAsrFile(activity).commit();

				saveState(Quickword.getPageControl(activity).getCursorController().getCursorPosition());

			} catch (final Exception e) {
				// Unlike the other paths, this failure detaches the ASR file and rethrows as a
				// RuntimeException.
				Quickword.getLogger().warn("cutLastTransactions() " + e.toString());

				Quickword.clearAsrFile(activity);

				throw new RuntimeException("BlockFile processing error", e);
			}
		}
	}

	@Override
	public final void initTransactions(final List<MVUndoRedoManager$Transaction> transactions, final int firstIndex, final int transactionIndex) {
		super.initTransactions(transactions, firstIndex, transactionIndex);

		// Example: transactionIdx 2 and transactionIndex 5 give up to three redo steps; canRedo or
		// canUndo stop early if the history runs out.
		if (transactionIndex > transactionIdx) {
			while (canRedo() && transactionIndex > transactionIdx) {
				super.redo();
			}
		} else if (transactionIndex < transactionIdx) {
			while (canUndo() && transactionIndex < transactionIdx) {
				super.undo();
			}
		}
	}

	@Override
	public final TextPosition[] undo() {
		final TextPosition[] positions = super.undo();
		// Only the first returned position goes to the state file.
		saveState(positions[0]);
		return positions;
	}
}
