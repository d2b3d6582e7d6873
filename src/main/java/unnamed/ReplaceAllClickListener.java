/*
 * Replaces every match of the search field's text across the active sheet as one queued action. A
 * click reads and normalizes both fields, stores them on the shared replacer and tells its replace
 * listeners that replacing starts. It then scans every cell, column by column, and adds one cell
 * content change per matching cell to a replace-all action. That action's callback finishes the
 * run.
 */
package unnamed;

import android.view.View;

import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.actions.ReplaceAllAction;

import java.util.Iterator;
import java.util.Set;
import java.util.regex.Pattern;

final class ReplaceAllClickListener implements View.OnClickListener
{
  private SearchReplacePanel panel;
  
  private InputMethodHelper keyboardHelper;

  ReplaceAllClickListener(final SearchReplacePanel panel, final InputMethodHelper keyboardHelper)
  {
    this.panel = panel;
    this.keyboardHelper = keyboardHelper;
  }

  @Override
  public final void onClick(View view)
  {
    keyboardHelper.hideKeyboard(panel.replaceField);
    String searchText = panel.searchField.getText().toString();
    String replaceText = panel.replaceField.getText().toString();
    
    searchText = WordBoundaries.normalize(searchText);
    replaceText = WordBoundaries.normalize(replaceText);

    // An empty search text or a null replace text ends the click before any listener or the host
    // is told. An empty replace text is allowed, and it deletes the matched parts.
    if ( searchText == null || searchText.length() == 0 || replaceText == null )
    {
      return;
    }
    
    panel.NotifyHostOpened();
    Replacer replacer = panel.replacer;

    replacer.findText    = searchText;
    replacer.replaceText = replaceText;
    
    final Set<ReplaceListener> listeners = replacer.replaceListeners;
    int listenerCount = 0;
    
    if (listeners != null )
    { 
        listenerCount = listeners.size();
    }
    
    if (listenerCount > 0)
    {
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext())
        {
        	 ((ReplaceListener)iterator.next()).onReplaceStart();
        }
    }

    ReplaceAllAction.Callback callback = new ReplaceAllCallback(replacer);
    
    if (replacer.context != null) {
    	SearchContext context = replacer.context;
    	String find = replacer.findText;
    	String replace = replacer.replaceText;
    	
    	// The find text comes escaped by WordBoundaries.normalize, so its metacharacters match
    	// themselves, as in the replace-one search; case is ignored. "A.b" matches "a.B", not "axb".
    	Pattern pat = Pattern.compile(find, Pattern.CASE_INSENSITIVE);
 
    	// The bounds are inclusive, hence the minus one: a model reporting 3 columns and 2 rows
    	// gives columns 0 to 2 and rows 0 to 1, six cells in all.
    	int maxcol = context.sheetView.getSheetModel().getMaxColumn()  - 1;
    	int maxrow = context.sheetView.getSheetModel().getMaxRow() - 1;
    	
        int col, row;
        ReplaceAllAction replAll = (ReplaceAllAction)ActionsFactory.getInstance().createReplaceAll(callback);

        for (col = 0; col <= maxcol; col ++) {
        	for (row = 0; row <= maxrow; row ++) {
        		String value = context.sheetView.getSheetModel().getCellText(row, col);
        		if (pat.matcher(value).find()) {
        			CellPosition3 cell = new CellPosition3(row, col, context.sheetView.getSheetModel().getActiveSheetIndex());
        			String oldValue = context.sheetView.getSheetModel().getCellText(cell.row, cell.column);
        			// Every match in the cell is replaced, not only the first, so a cell holding
        			// three matches yields one change with all three replaced.
        			String newValue = pat.matcher(oldValue).replaceAll(replace);
        			// Each matching cell adds one content change, keyed by row, column and active
        			// sheet index, so the whole run goes to the queue as a single action.
        			replAll.addAction(ActionsFactory.getInstance().createCellContentChange(cell, oldValue, newValue, context.sheetView.getSheetModel().getActiveSheetIndex(), true));
        		}
        	}
        }
        // With no matching cell nothing is queued, and the callback runs at once with zero, which
        // reports not found. Otherwise the callback stays with the queued action.
        if (replAll.getActionCount() == 0) {
        	callback.onReplaceAllDone(0);
        } else {
        	ActionsFactory.getInstance().queueAction(replAll);
        }
    	
    }
  }
}
