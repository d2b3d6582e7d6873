package unnamed;

public class RecalcTask {
}
