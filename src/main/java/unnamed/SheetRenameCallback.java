package unnamed;

public class SheetRenameCallback {
}
