/*
 * Callback that receives the running total of bytes sent for one file.
 */
package unnamed;

import com.lormelio.mx.engine.FileInfo;

public interface UploadProgressListener {
  public void onProgress(final FileInfo fileInfo, final long uploadedBytes);
}
