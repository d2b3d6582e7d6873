package unnamed;

public interface GridLayoutListener {
}
