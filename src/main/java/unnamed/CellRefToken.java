package unnamed;

public class CellRefToken {
}
