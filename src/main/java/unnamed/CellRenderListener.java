package unnamed;

public interface CellRenderListener {
}
