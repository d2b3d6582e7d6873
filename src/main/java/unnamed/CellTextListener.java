package unnamed;

public interface CellTextListener {
}
