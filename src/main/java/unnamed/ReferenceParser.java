package unnamed;

public class ReferenceParser {
}
