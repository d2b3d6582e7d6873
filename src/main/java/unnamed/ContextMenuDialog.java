package unnamed;

public class ContextMenuDialog {
}
