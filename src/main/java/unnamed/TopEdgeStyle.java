package unnamed;

public class TopEdgeStyle {
}
