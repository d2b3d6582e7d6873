/*
 * Wraps another ExportableDocument so that its bytes are written through a GZIPOutputStream. The
 * read-only flag comes from the wrapped document, and the name is always "gzip".
 */
package unnamed;

import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

final class GzipSink
  extends OutputWriter
{
  private final ExportableDocument delegate;
  
  GzipSink(ExportableDocument delegate, String name)
  {
    super(name);
    this.delegate = delegate;
  }
  
  @Override
  public final String getName()
  {
    return "gzip";
  }
  
  @Override
  public final boolean isReadOnly()
  {
    return this.delegate.isReadOnly();
  }
  
  @Override
  public final void writeTo(OutputStream stream)
  {
    try
    {
      // Closing the gzip stream writes the gzip trailer and also closes the stream the caller
      // passed in.
      try (GZIPOutputStream gzipStream = new GZIPOutputStream(stream))
      {
        this.delegate.writeTo(gzipStream);
      }
    }
    catch (Throwable thrown)
    {
      throw rethrow(thrown);
    }
  }
  
  /**
   * The unchecked cast lets any exception, checked or not, leave writeTo unchanged and unwrapped.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T)thrown;
  }
}
