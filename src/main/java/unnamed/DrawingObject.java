package unnamed;

public class DrawingObject {
}
