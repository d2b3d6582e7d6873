package unnamed;

public class BorderUpdateRunnable {
}
