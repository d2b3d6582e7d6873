package unnamed;

public class CellStyleRegistry {
}
