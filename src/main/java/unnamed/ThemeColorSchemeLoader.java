package unnamed;

public class ThemeColorSchemeLoader {
}
