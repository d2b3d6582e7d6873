package unnamed;

public interface Detachable {
}
