/*
 * Base for streamed HTTP request bodies. It declares a multipart/form-data content type with a
 * random boundary and ApiClient's charset. It also provides copyStream, which pipes an input
 * stream to the connection in 4 KB chunks, checks for thread interruption and reports the running
 * total to an UploadProgressListener. copyStream writes only the raw source bytes.
 */
package unnamed;

import com.lormelio.mx.engine.FileInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.CancellationException;

import org.apache.http.entity.AbstractHttpEntity;

public abstract class MultipartUploadEntity extends AbstractHttpEntity {
  private final byte[] boundary;
  private final byte[] dashDash;
  private final byte[] crlf;
  private final UploadProgressListener listener;

  public MultipartUploadEntity(final UploadProgressListener progressListener) {
    final String boundaryString = generateBoundary();
    this.boundary = toAscii(boundaryString);
    this.dashDash = toAscii("--");
    this.crlf = toAscii("\r\n");
    
    this.setContentType(String.format("multipart/form-data; boundary=%s; charset=%s", boundaryString, ApiClient.getCharset()));
    this.listener = progressListener;
  }
  
  /**
   * Builds a fixed run of dashes followed by 16 random lowercase hex digits. Seeding with the
   * current time in milliseconds means two entities created in the same millisecond get the same
   * boundary.
   */
  private static String generateBoundary() {
    final StringBuilder buffer = new StringBuilder(44);
    buffer.append("----------------------------");
    final Random random = new Random(new Date().getTime());
    final String numbers = "0123456789abcdef";
    for (int i = 0; i < 16; i++) {
      buffer.append(numbers.charAt(random.nextInt(numbers.length())));
    }
    return buffer.toString();
  }
  
  /**
   * Falls back to the platform default encoding if ApiClient's charset name is unsupported.
   */
  private static byte[] toAscii(final String text_value) {
    try {
      return text_value.getBytes(ApiClient.getCharset());
    } catch (UnsupportedEncodingException e) {
      AppLog.logException("Unsupported encoding " + ApiClient.getCharset() + ": ", e);
      return text_value.getBytes();
    }
  }
  
  @Override
  public InputStream getContent() {
    throw new UnsupportedOperationException("MultipartUploadHttpEntity does not implement #getContent()");
  }
  
  @Override
  public boolean isRepeatable() {
    // The source stream is consumed and closed by copyStream, so the body can't be produced a
    // second time.
    return false;
  }
  
  @Override
  public  boolean isStreaming() {
    return false;
  }
  
  /**
   * Reads until read returns -1; a zero-byte read still triggers a progress call with an unchanged
   * total. The input stream is closed on every path, but the output stream is left to the caller.
   */
  protected void copyStream(final InputStream inputStream, final OutputStream outputStream, final FileInfo fileInfo) throws IOException {
    long uploadedBytes = 0;
    try {
      int count;
      final byte[] buffer = new byte[4096];
      
      while ((count = inputStream.read(buffer)) >= 0) {
        // Checked after each read, so interrupting the thread stops the upload mid-stream with
        // CancellationException; the interrupt flag stays set.
        if (Thread.currentThread().isInterrupted()) {
          throw new CancellationException();
        }
        
        outputStream.write(buffer, 0, count);
        
        uploadedBytes += count;
        
        if (null != this.listener) {
          this.listener.onProgress(fileInfo, uploadedBytes);
        }
      }
    } finally {
      IoUtils.closeQuietly(inputStream);
    }
  }
}
