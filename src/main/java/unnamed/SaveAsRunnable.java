package unnamed;

public class SaveAsRunnable {
}
