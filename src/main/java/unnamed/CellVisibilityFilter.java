package unnamed;

public interface CellVisibilityFilter {
}
