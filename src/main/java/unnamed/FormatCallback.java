package unnamed;

public interface FormatCallback {
}
