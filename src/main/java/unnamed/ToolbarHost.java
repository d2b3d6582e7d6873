package unnamed;

public interface ToolbarHost {
}
