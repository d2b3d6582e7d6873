/*
 * An ExportableDocument with no name, no MIME type, size 0 and no content. It is read-only, and
 * writeTo only flushes the given stream.
 */
package unnamed;

import java.io.OutputStream;

public final class NoCompressionSink
  implements ExportableDocument
{
  @Override
  public final String getName()
  {
    return null;
  }
  
  @Override
  public final String getMimeType()
  {
    return null;
  }
  
  @Override
  public final long getSize()
  {
    return 0L;
  }
  
  @Override
  public final boolean isReadOnly()
  {
    return true;
  }
  
  @Override
  public final void writeTo(OutputStream stream)
  {
    try
    {
      stream.flush();
    }
    catch (Throwable thrown)
    {
      // Any flush failure, including a checked exception, is thrown on unchanged rather than
      // wrapped.
      throw rethrow(thrown);
    }
  }
  
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T)thrown;
  }
}
