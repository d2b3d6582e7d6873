package unnamed;

public class TableRowModel {
}
