package unnamed;

public class ColorTable {
}
