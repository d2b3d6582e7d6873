package unnamed;

public class SheetIndexTable {
}
