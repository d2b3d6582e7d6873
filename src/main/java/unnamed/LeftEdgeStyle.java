package unnamed;

public class LeftEdgeStyle {
}
