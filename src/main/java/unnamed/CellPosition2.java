package unnamed;

public class CellPosition2 {
}
