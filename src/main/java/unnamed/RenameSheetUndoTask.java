package unnamed;

public class RenameSheetUndoTask {
}
