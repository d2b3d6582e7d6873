package unnamed;

public class PaletteColor {
}
