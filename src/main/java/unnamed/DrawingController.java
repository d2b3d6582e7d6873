package unnamed;

public class DrawingController {
}
