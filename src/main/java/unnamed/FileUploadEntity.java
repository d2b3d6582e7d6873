/*
 * Supplies one file's bytes as an HTTP request body, piped from the given stream by the parent's
 * copyStream. The declared length comes from FileInfo's size, so the constructor rejects a
 * FileInfo without a MIME type or size.
 */
package unnamed;

import com.lormelio.mx.engine.FileInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CancellationException;

public final class FileUploadEntity extends MultipartUploadEntity {
  private final FileInfo fileInfo;
  private final InputStream stream;
  
  public FileUploadEntity(final FileInfo fileInfo, final InputStream stream, final UploadProgressListener progressListener) {
    super(progressListener);
    
    if ((fileInfo.m_mimeType == null) || (fileInfo.m_size == null)) {
      throw new IllegalArgumentException();
    }
    
    this.fileInfo = fileInfo;
    this.stream = stream;
  }
  
  @Override
  public long getContentLength() {
    return fileInfo.m_size;
  }
  
  @Override
  public void writeTo(final OutputStream outputStream) throws IOException {
    // Checked before any byte is sent, so an already-interrupted thread cancels at once.
    if (Thread.currentThread().isInterrupted()) {
      throw new CancellationException();
    }
    
    copyStream(this.stream, outputStream, this.fileInfo);
  }
}
