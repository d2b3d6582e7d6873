/*
 * Callback that a search calls with each file it finds.
 */
package unnamed;

import com.lormelio.mx.engine.MxFile;

public interface FileFoundListener {
    public void onFileFound(MxFile file);
}
