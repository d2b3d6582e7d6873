package unnamed;

public interface ViewportListener {
}
