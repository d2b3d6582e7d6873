package unnamed;

public class CellMergeTest {
}
