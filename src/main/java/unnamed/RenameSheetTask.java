package unnamed;

public class RenameSheetTask {
}
