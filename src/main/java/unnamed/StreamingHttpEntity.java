/*
 * HTTP entity that streams a document straight into the output with a length fixed up front. It
 * offers no InputStream and is not repeatable, so the body can be written only once and a client
 * cannot resend it.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.AbstractHttpEntity;

final class StreamingHttpEntity extends AbstractHttpEntity {
  private final long contentLength;
  private final ExportableDocument writer;

  StreamingHttpEntity(final long length, final ExportableDocument r) {
    contentLength = length;
    writer = r;
  }

  @Override
  public final InputStream getContent() {
    // Reading the body as an InputStream is not supported; only writeTo produces it.
    throw new UnsupportedOperationException();
  }

  @Override
  public final long getContentLength() {
    return contentLength;
  }

  @Override
  public final boolean isRepeatable() {
    return false;
  }

  @Override
  public final boolean isStreaming() {
    return true;
  }

  @Override
  public final void writeTo(OutputStream out) {
    // When the length is zero the writer is never called, so an empty body writes nothing.
    if (contentLength != 0) {
      writer.writeTo(out);
    }
  }
}
