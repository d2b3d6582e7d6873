package unnamed;

public interface PaneListener {
}
