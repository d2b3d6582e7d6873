package unnamed;

public class ColumnEndHandle {
}
