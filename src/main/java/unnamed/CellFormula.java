package unnamed;

public class CellFormula {
}
