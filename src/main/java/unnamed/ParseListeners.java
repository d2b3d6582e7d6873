package unnamed;

public class ParseListeners {
}
