package unnamed;

public class GridSpacing2 {
}
