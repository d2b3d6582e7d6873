package unnamed;

public class XlsxFormulaCache {
}
