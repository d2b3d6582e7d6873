package unnamed;

public class CellStyleEntry {
}
