package unnamed;

public class ScrollListener {
}
