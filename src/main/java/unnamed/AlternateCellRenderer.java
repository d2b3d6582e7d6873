package unnamed;

public class AlternateCellRenderer {
}
