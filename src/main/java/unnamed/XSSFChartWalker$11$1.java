package unnamed;

public class XSSFChartWalker$11$1 {
}
