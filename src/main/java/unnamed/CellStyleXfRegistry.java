package unnamed;

public class CellStyleXfRegistry {
}
