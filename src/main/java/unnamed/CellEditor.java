package unnamed;

public class CellEditor {
}
