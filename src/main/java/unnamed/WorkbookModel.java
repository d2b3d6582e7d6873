package unnamed;

public class WorkbookModel {
}
