package unnamed;

public class CellStyleData {
}
