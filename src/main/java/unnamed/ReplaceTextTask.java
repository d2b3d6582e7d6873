/*
 * Task that rewrites text in cells across every sheet of the open workbook. It reads the given
 * sheet's name and passes the stored replacement and that name to replaceText. The call is made
 * only on cells whose getLastRowIndex is 2, 4 or 5, after visiting each existing row and cell.
 * Listeners are told when the scan ends, and the touch view is invalidated in onPostExecute.
 */
package unnamed;

import com.qo.android.AsyncTask;
import com.qo.android.quicksheet.Quicksheet;

import java.util.ArrayList;

public final class ReplaceTextTask
  extends AsyncTask
{
  private Quicksheet quicksheet;
  private ArrayList<TaskListener> listeners = new ArrayList<>();
  private ChartSheetModel cell;
  private String replacement;
  
  public ReplaceTextTask(Quicksheet quicksheet1, ChartSheetModel cell1, String replacement1, TaskListener listener)
  {
    quicksheet = quicksheet1;
    cell = cell1;
    replacement = replacement1;
    if ((listeners != null) && (listener != null)) {
      listeners.add(listener);
    }
  }
  
  @Override
  protected final Object doInBackground()
  {
    // The given sheet's current name, looked up through its index in its own workbook.
    String content = cell.getWorkbook().getSheetName(cell.getWorkbook().indexOfSheet(cell));
    String replace = replacement;
    if (Quicksheet.qsModelOf(quicksheet) != null)
    {
      ChartWorkbook workbook = Quicksheet.qsModelOf(quicksheet).getWorkbook();
      if (workbook != null)
      {
        int sheetCount = workbook.getSheetCount();
        for (int i = 0; i < sheetCount; i++)
        {
          ChartSheetModel sheetModel = workbook.getSheet(i);
          if (sheetModel != null)
          {
            // Rows run from getBaseIndex to getLastRowNum inclusive, and cells run from
            // getFirstCellNum to getLastCellIndex inclusive. Null sheets, rows and cells are
            // skipped.
            int rowIndex = sheetModel.getBaseIndex();
            int lastRow = sheetModel.getLastRowNum();
            while (rowIndex <= lastRow)
            {
              ChartRow row = sheetModel.getRow(rowIndex);
              if (row != null)
              {
                int j = row.getFirstCellNum();
                int k = row.getLastCellIndex();
                while (j <= k)
                {
                  CellEvaluationContext cellEvaluationContext = row.getCell(j);
                  if ((cellEvaluationContext != null) && ((cellEvaluationContext.getLastRowIndex() == 2) || (cellEvaluationContext.getLastRowIndex() == 5) || (cellEvaluationContext.getLastRowIndex() == 4))) {
                    cellEvaluationContext.replaceText(replace, content);
                  }
                  j += 1;
                }
              }
              rowIndex += 1;
            }
          }
        }
      }
    }
    // Listeners are notified even when there is no model or workbook and nothing was scanned.
    for (TaskListener listener : listeners) {
      listener.onFinished();
    }
    return null;
  }
  
  @Override
  protected final void onPostExecute(Object result)
  {
    super.onPostExecute((Void)result);
    quicksheet.getSheetViewController().getTouchController().invalidate();
  }
}
