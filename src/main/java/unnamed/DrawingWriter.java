package unnamed;

public class DrawingWriter {
}
