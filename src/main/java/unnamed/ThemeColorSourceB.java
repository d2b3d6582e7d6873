package unnamed;

public class ThemeColorSourceB {
}
