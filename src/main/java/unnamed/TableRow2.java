package unnamed;

public class TableRow2 {
}
