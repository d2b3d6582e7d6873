package unnamed;

public class ThemeRegistry {
}
