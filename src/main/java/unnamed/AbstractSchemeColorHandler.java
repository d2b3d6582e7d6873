package unnamed;

public class AbstractSchemeColorHandler {
}
