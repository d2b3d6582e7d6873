package unnamed;

import com.lormelio.mx.engine.MxFile;

/**
 * Receives each file a search finds.
 */
public interface SearchListener3 {
    public void onFileFound(MxFile file);
}
