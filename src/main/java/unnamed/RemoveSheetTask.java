package unnamed;

public class RemoveSheetTask {
}
