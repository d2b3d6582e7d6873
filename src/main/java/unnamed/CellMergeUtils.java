package unnamed;

public class CellMergeUtils {
}
