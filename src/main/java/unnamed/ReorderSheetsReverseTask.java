package unnamed;

public class ReorderSheetsReverseTask {
}
