package unnamed;

public class CellLayoutHelper {
}
