package unnamed;

public class CellFormat2 {
}
