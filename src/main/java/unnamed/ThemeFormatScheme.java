package unnamed;

public class ThemeFormatScheme {
}
