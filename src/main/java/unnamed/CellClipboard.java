/*
 * Keeps the spreadsheet's copy buffer in step with the system clipboard. copyCells stores the
 * copied cells, writes them out as tab-separated text and remembers that text in lastText.
 * readClipboard parses clipboard text only when it differs from lastText, so the app's own copy is
 * not parsed back as outside text. clearClipboard drops every buffer and blanks the system
 * clipboard only while it still holds lastText. All clipboard text passes through limitText,
 * capped at 10000 characters.
 */
package unnamed;

import android.content.Context;
import android.text.ClipboardManager;

import com.qo.android.quicksheet.Quicksheet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class CellClipboard
{
                /**
                 * Reset to an empty list by clearClipboard along with the cells and parsed rows.
                 */
                List<CellStyle>                      copiedRows     = Collections.emptyList();
    
                List<CellStyle>                      copiedColumns  = Collections.emptyList();
    
                protected Map<Integer, Map<Integer, CellEvaluationContext>> cells          = Collections.emptyMap();
	
                /**
                 * Becomes 1 in setParsedRows and 0 in copyCells; clearClipboard leaves it as it
                 * is.
                 */
                public int                                  dirty          = 0;

                /**
                 * One list per text line, with one LabelHolder per tab-separated field.
                 */
                public List<List<LabelHolder>>              parsedRows     = Collections.emptyList();

                public int                      pasteType;

                int                                  pendingCount;

    CellRange3                           region;
    
    /**
     * Text this class last wrote to or parsed from the clipboard; empty means nothing is
     * remembered.
     */
    private String                              lastText       = "";

                public final Map<Integer, Map<Integer, CellEvaluationContext>> getCells()
                {
                  return cells;
                }

                /**
                 * The system clipboard is blanked only when it still holds lastText, so text put
                 * there by other apps survives; a null clipboard never matches. A failed write is
                 * logged, and the local buffers are reset either way.
                 */
                public final void clearClipboard()
                {
                  CharSequence clipboardText = getClipboardText();
                  if(lastText.equals(clipboardText))
                  {
                    lastText = "";
                    try
                    {
                      setClipboardText(lastText);
                    }
                    catch(Throwable t)
                    {
                      AppLog.logErrorMessage("Exception was thrown in QSClipboard.clear()!");
                      AppLog.logThrowable(t);
                    }
                  }
                  cells = Collections.emptyMap();
                  parsedRows = Collections.emptyList();
                  copiedRows = Collections.emptyList();
                  copiedColumns = Collections.emptyList();
                }

                /**
                 * Sets dirty to 1, so the parsed clipboard text is what the buffer now holds.
                 */
                public final void setParsedRows(List<List<LabelHolder>> strs)
                {
                  parsedRows = strs;
                  dirty = 1;
                }
	
                /**
                 * The map is kept as passed. Each cell's getCellType value, with its newlines
                 * removed, is followed by a tab, and each row by a newline, so cells "1" and "2"
                 * in one row become "1\t2\t\n". A null cell adds an empty field.
                 */
                public final void copyCells(Map<Integer, Map<Integer, CellEvaluationContext>> cells)
                {
                  this.cells = cells;
    
                  StringBuffer textBuffer = new StringBuffer();
    
                  for(Map<Integer, CellEvaluationContext> row : this.cells.values())
                  {
                    for(CellEvaluationContext cell : row.values())
                    {
                      String cellType = (cell!=null? cell.getCellType() : "");
                      textBuffer.append(cellType.replaceAll("\n", ""));
                      textBuffer.append("\t");
                    }
                    textBuffer.append("\n");
                  }
    
                  // lastText keeps the limited text, which is also how reads are limited, so a
                  // later readClipboard sees this copy as unchanged and skips parsing it.
                  lastText = limitText(textBuffer.toString()).toString();
                  setClipboardText(lastText);
                  dirty = 0;
                }

                /**
   reads the clipboard and parses its text into rows, if the text has changed
                */
                public final void readClipboard()
                {
                  ClipboardManager clipboard = getClipboardManager();
                  if(clipboard == null)
                  {
                    return;
                  }
                  CharSequence text = getClipboardText();
                  if(text == null)
                  {
                    lastText = "";
                    clearClipboard();
                  }
                  else
                  {
                    String textStr = text.toString();
                    // Text that has not changed returns without touching the buffers, including
                    // right after copyCells wrote it.
                    if(!lastText.equals(textStr))
                    {
                      // Runs while lastText still holds the old text, which differs from the
                      // clipboard, so the clipboard itself is kept.
                      clearClipboard();
                      List<List<LabelHolder>> parsedRows = new ArrayList<List<LabelHolder>>();
    
                      // String.split drops trailing empty strings, so "a\tb\t\nc\n" gives [[a, b],
                      // [c]]; the trailing tab and newline that copyCells writes add no empty
                      // fields.
                      String[] rows = textStr.split("\n");
                      for(String row : rows)
                      {
                        List<LabelHolder> cols = new ArrayList<LabelHolder>();
                        for(String col : row.split("\t"))
                        {
                          cols.add(new LabelHolder(col));
                        }
                        parsedRows.add(cols);
                      }
                      setParsedRows(parsedRows);
      
                      lastText = textStr;
                    }
                  }

                }

                /**
                 * Null when the service is unavailable; every caller checks for it.
                 */
                private static ClipboardManager getClipboardManager()
                {
                  return (ClipboardManager)Quicksheet.getAppContext().
                          getSystemService(Context.CLIPBOARD_SERVICE);
                }

                /**
                 * Null when there is no manager or it holds no text; otherwise at most the first
                 * 10000 characters.
                 */
                protected static CharSequence getClipboardText()
                {
                  ClipboardManager manager = getClipboardManager();
                  if(manager != null)
                  {
                    if(manager.hasText())
                    {
                      //get text from clipboard
                      CharSequence clipboardText = manager.getText();
                      return limitText(clipboardText);
                    }
                  }
                  return null;
                }
                
                /**
                 * Text of 12 characters is returned whole; longer text is cut to 10000; null stays
                 * null.
                 */
                private static CharSequence limitText(CharSequence text)
                {
                  if(text == null)
                  {
                    return null;
                  }
                  else
                  {
                    return text.subSequence(0, Math.min(text.length(), 10000));
                  }
                }

                /**
   sets clipboard text
                */
                private static boolean setClipboardText(CharSequence c)
                {
                  // Null is written as an empty string. The result tells whether a manager was
                  // found and written to.
                  ClipboardManager manager = getClipboardManager();
                  if(manager != null)
                  {
                    manager.setText(c == null? "" : limitText(c));
                  }
                  return manager != null;
                }
                

}
