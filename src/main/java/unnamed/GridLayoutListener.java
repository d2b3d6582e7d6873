package unnamed;

/**
 * Asked by the sheet grid and its tab bar to add or remove sheets, apply or refresh charts, and
 * adjust the tab bar's margin.
 */
public interface GridLayoutListener {

  void addSheet(boolean queued);

  void removeSheet(int sheetId);

  void applyChartType(int chartType);

  void refreshCharts();

  void clearSheetsBarMargin();

  void resetSheetsBarMargin();
}
