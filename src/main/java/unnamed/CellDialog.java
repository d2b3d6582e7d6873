package unnamed;

public class CellDialog {
}
