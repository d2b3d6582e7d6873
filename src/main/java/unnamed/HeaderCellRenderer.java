package unnamed;

public class HeaderCellRenderer {
}
