package unnamed;

public class XssfRefResolver {
}
