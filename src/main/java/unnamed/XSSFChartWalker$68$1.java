package unnamed;

public class XSSFChartWalker$68$1 {
}
