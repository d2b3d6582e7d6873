package unnamed;

public class ColumnStartHandle {
}
