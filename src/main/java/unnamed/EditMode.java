package unnamed;

public enum EditMode {
    INSTANCE
}
