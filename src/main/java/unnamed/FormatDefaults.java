package unnamed;

public enum FormatDefaults {
    DEFAULT_FORMAT
}
