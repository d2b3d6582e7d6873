package unnamed;

public class PixelPoint {
}
