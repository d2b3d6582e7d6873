package unnamed;

public interface AdjustmentListener {
}
