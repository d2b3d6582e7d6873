package unnamed;

public interface ToolboxLayoutListener {
}
