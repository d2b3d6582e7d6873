package unnamed;

public class FormatSpec {
}
