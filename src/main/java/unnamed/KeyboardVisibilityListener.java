package unnamed;

public interface KeyboardVisibilityListener {
}
