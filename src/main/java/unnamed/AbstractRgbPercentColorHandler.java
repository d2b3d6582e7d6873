package unnamed;

public class AbstractRgbPercentColorHandler {
}
