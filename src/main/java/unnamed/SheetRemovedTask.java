package unnamed;

public class SheetRemovedTask {
}
