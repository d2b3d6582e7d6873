package unnamed;

import com.qo.android.quickcommon.autosaverestore.impl.ActionRestoreException;

import java.io.File;

/***
 * Manages auto saving the undoable actions of a document.
 */
public interface ActionPersister
{
    /***
     * Loads the actions, if available.
     * 
     * @return Loaded actions.
     * @throws ActionRestoreException If actions can not be restored.
     */
    public ActionList loadActions() throws ActionRestoreException;

    /***
     * Saves the actions.
     * 
     * @param uActions UndoableAction list to be saved.
     */
    public void save(ActionList uActions);

    /***
     * @return The file that is autosaved.
     */
    public File getFile();

    /***
     * @return The file that is denoted for restoring.
     */
    public File getTempFile();

    /*** Clears the data. */
    public void clear();
}
