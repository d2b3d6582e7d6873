/*
 * Turns an input stream into a workbook, reporting progress to a listener.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface WorkbookLoader
{
  ChartWorkbook load(InputStream in, ProgressListener progressListener)
    throws IOException;
}
