package unnamed;

public class ThemeObjectDefaults {
}
