package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Sets up a save: {@link SaveInitializer} creates the save task ({@link #task}, which writes the
 * document through {@link #writeToFile(File)}) and has the subclass fill each of its parameters
 * from the source being saved (an editor activity, or a stream).
 */
public abstract class SaveTaskBase {

    /** The save task being set up. */
    public BaseSaveTask task;

    /** Writes the document into the file and returns the file that holds it. */
    protected abstract File writeToFile(File file) throws IOException;

    protected abstract void applyActivity();

    protected abstract void applyRecentFiles();

    protected abstract void applyFilePath();

    protected abstract void applyFileUri();

    protected abstract void applyTitle();

    protected abstract void applyHandler();

    protected abstract void applyTimestamp();

    protected abstract void applyInputStream();

    protected abstract void applyStatus();
}
