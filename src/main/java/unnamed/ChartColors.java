package unnamed;

public class ChartColors {
}
