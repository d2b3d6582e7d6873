package unnamed;

public class ParserOptions {
}
