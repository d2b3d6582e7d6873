package unnamed;

public class StylesReader {
}
