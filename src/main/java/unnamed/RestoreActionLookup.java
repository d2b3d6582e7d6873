package unnamed;

/**
 * A restore action lookup allows to restore an action based only on a given id.
 */
public interface RestoreActionLookup
{

	/**
	 * Lookup the action for a given id
	 */
	public UndoableAction findAction(String id);
}
