package unnamed;

public interface ScrollLimits {
}
