package unnamed;

public enum Action {
    CANCEL, OVERWRITE
}
