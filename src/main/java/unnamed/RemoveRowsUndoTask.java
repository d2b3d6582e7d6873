package unnamed;

public class RemoveRowsUndoTask {
}
