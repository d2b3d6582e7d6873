package unnamed;

public class FlingTask {
}
