package unnamed;

public interface RectProvider {
}
