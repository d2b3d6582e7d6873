package unnamed;

import com.qo.android.quickword.editors.MVUndoRedoManager$Transaction;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The auto-restore files of the document open in the Word editor: the journal of the closed edit
 * transactions, one JSON object a line, at the restore path named after the document's path (the
 * file the shell's restore check looks for), and beside it the state file (cursor, redo position,
 * saved flag), so that an interrupted session can be replayed.
 */
public final class QuickwordRestoreFile {

    private final String statePath;
    private final File journalFile;
    private final ArrayList<String> transactions = new ArrayList<String>();

    public QuickwordRestoreFile(String documentPath) {
        this.statePath = AutoRestoreStore.getStateFilePath(documentPath);
        this.journalFile = new File(this.statePath);
    }

    /** The path of the state file. */
    public final String getFilePath() {
        return this.statePath;
    }

    /** Appends a closed transaction to the journal and writes the journal out. */
    public final synchronized void recordTransaction(MVUndoRedoManager$Transaction transaction) throws IOException {
        JsonWriter writer = new JsonWriter();
        writer.writeObject(transaction, "content");
        this.transactions.add(writer.toJsonString());
        commit();
    }

    /** Reads the journal back: the transactions of the interrupted session, in their order. */
    public final synchronized List<MVUndoRedoManager$Transaction> loadTransactions() throws IOException {
        this.transactions.clear();
        this.transactions.addAll(Files.readAllLines(this.journalFile.toPath(), StandardCharsets.UTF_8));
        List<MVUndoRedoManager$Transaction> list = new ArrayList<MVUndoRedoManager$Transaction>();
        for (String transaction : this.transactions) {
            list.add((MVUndoRedoManager$Transaction) new JsonObjectReader(transaction).readObject("content"));
        }
        return list;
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
