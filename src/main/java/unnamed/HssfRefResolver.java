package unnamed;

public class HssfRefResolver {
}
