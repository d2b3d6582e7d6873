package unnamed;

public class ChartWriter {
}
