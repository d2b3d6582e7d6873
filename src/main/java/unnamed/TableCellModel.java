package unnamed;

public class TableCellModel {
}
