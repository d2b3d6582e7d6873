package unnamed;

public class RowRange {
}
