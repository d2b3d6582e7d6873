package unnamed;

public class PaletteBuilder {
}
