package unnamed;

public class LegacyCallback {
}
