/*
 * Abstract view of a source of indexed entries, offering a count, per-index names and
 * descriptions, path details, a MIME type and a stream to read. onRelease does nothing unless a
 * subclass overrides it.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public abstract class EntrySource {
  public abstract int getCount();
  
  public abstract String getEntryDescription(int index);
  
  public abstract String getEntryName(int index);
  
  public abstract int getFlags();
  
  public abstract String getMimeType();
  
  public abstract String getParentPath();
  
  public abstract String getPath();
  
  public abstract String getTitle();
  
  public abstract InputStream openStream()
    throws IOException;
  
  public void onRelease() {}
}
