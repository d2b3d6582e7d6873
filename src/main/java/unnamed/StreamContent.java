/*
 * Exports a document whose bytes come from openStream, which subclasses supply. writeTo copies
 * them to the given output in 4096-byte chunks, flushes it and rethrows any IOException unchecked.
 * The input is closed after the copy only while closeStreams is true, and the output is never
 * closed here.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class StreamContent implements ExportableDocument
{
  private boolean closeStreams = true;
  
  public String name;
  
  @Override
  public final String getName() {
	return null;
	  
  }

  public StreamContent setCloseStreams(boolean closeStreams) {
	  this.closeStreams = closeStreams;
	  return this;
  }

  /**
   * The constructor's string is stored by setName, and it is what getMimeType returns.
   */
  public StreamContent(String string) {
	  this.setName(string);
  }

  @Override
  public final void writeTo(OutputStream out) {
	  try {
			StreamContent.copyStream(this.openStream(), out, this.closeStreams);
			out.flush();
		} catch (IOException exc) {
			// rethrows the I/O error without declaring it
			throw StreamContent.<RuntimeException>rethrow(exc);
		}
	  
  }

  public abstract InputStream openStream();
  
  public static void copyStream(final InputStream source, final OutputStream dest, final boolean closeInputStream) throws IOException
  {
    try
    {
      final byte[] buffer = new byte[4096];
      int bytesRead;
      // A read may fill less than the buffer, so only bytesRead bytes are written. For example,
      // 10000 bytes from a stream that fills each read go out as 4096, 4096 and 1808.
      while ((bytesRead = source.read(buffer)) != -1)
      {
        dest.write(buffer, 0, bytesRead);
      }
    }
    finally
    {
      // The source is closed even when reading or writing threw.
      if (closeInputStream)
      {
        source.close();
      }
      
    }
  }
  
  public StreamContent setName(String mimeType)
  {
    this.name = mimeType;
    return this;
  }

  @Override
  public String getMimeType() {
    return this.name;
  }

  /**
   * T is inferred as RuntimeException at the call site, so no throws clause is needed, and the
   * erased cast lets the original IOException through unchanged. The return type lets the caller
   * write throw.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
