package unnamed;

public class RightEdgeStyle {
}
