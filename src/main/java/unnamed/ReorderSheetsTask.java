package unnamed;

public class ReorderSheetsTask {
}
