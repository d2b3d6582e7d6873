package unnamed;

import com.qo.android.quickword.editors.MVUndoRedoManager$Transaction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

/**
 * The auto-restore files of the document open in the Word editor: the state file (cursor, redo
 * position, saved flag) named after the document's path, and next to it a journal holding the
 * closed edit transactions, one JSON object a line, so that an interrupted session can be
 * replayed.
 */
public final class QuickwordRestoreFile {

    private final String statePath;
    private final File journalFile;
    private final ArrayList<String> transactions = new ArrayList<String>();

    public QuickwordRestoreFile(String documentPath) {
        this.statePath = AutoRestoreStore.getStateFilePath(documentPath);
        this.journalFile = new File(this.statePath + ".journal");
    }

    /** The path of the state file. */
    public final String getFilePath() {
        return this.statePath;
    }

    /** Appends a closed transaction to the journal and writes the journal out. */
    public final synchronized void recordTransaction(MVUndoRedoManager$Transaction transaction) throws IOException {
        JsonWriter writer = new JsonWriter();
        transaction.write(writer);
        this.transactions.add(writer.toJsonString());
        commit();
    }

    /** Drops the last transaction of the journal; commit writes the change out. */
    public final synchronized void undo() {
        if (!this.transactions.isEmpty()) {
            this.transactions.remove(this.transactions.size() - 1);
        }
    }

    /** Writes the journal file. */
    public final synchronized void commit() throws IOException {
        File dir = this.journalFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        Writer out = new OutputStreamWriter(new FileOutputStream(this.journalFile, false), "UTF-8");
        try {
            for (String transaction : this.transactions) {
                out.write(transaction);
                out.write('\n');
            }
        } finally {
            out.close();
        }
    }
}
