package unnamed;

public class AbstractStreamParser {
}
