package unnamed;

public class ThemeColorSourceA {
}
