package unnamed;

public class SheetCellRefToken {
}
