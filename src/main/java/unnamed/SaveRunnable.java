package unnamed;

public class SaveRunnable {
}
