/*
 * Forwards copy progress for one file to its owning FileOpenRequest's listener, labelled with the
 * file's name; does nothing when that request has no listener.
 */
package unnamed;

import com.lormelio.mx.engine.MxFile;

final class FileOpenProgressListener implements CopyProgressListener {
  private FileOpenRequest owner;
  private MxFile file;
  
  FileOpenProgressListener(final FileOpenRequest owner, final MxFile file) {
    this.owner = owner;
    this.file = file;
  }
  
  @Override
  public void onProgress(long bytes) {
    if (null != owner.progressListener) {
      owner.progressListener.onFileProgress(file.getName(), bytes);
    }
  }
}
