package unnamed;

public class AbstractSystemColorHandler {
}
