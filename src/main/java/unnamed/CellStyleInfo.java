package unnamed;

public class CellStyleInfo {
}
