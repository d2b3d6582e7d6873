package unnamed;

public class BottomEdgeStyle {
}
