package unnamed;

import java.io.File;

/**
 * An image of a presentation as the image cache and the renderer see it: a key that names it in
 * the cache of decoded drawables, and where its bytes are.
 */
public interface ImagePart {

    /** The key of the image's decoded drawable in the drawable cache. */
    String getCacheKey();

    /**
     * True for a bitmap image, which is decoded (down-sampled) from its stream; false for a
     * picture (vector) image, which is read as a whole.
     */
    boolean isStreamBacked();

    /** The file that holds the image's bytes, or null when it has none of its own. */
    File getFile();
}
