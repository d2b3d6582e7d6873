package unnamed;

public class XSSFChartWalker$12$1 {
}
