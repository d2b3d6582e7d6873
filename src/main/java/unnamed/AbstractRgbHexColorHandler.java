package unnamed;

public class AbstractRgbHexColorHandler {
}
