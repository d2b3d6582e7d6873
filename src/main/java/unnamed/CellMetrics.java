package unnamed;

public class CellMetrics {
}
