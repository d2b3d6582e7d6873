package unnamed;

public class WorkbookReader {
}
