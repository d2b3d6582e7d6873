package unnamed;

public class PasteCellsApplyTask {
}
