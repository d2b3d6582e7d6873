package unnamed;

public enum ErrorReporter {
    INSTANCE
}
