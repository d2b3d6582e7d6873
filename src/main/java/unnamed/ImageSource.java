package unnamed;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * A picture whose image data lives in a file: the pictures of a Word document (and the inline
 * images of runs) are handed around through this view.
 */
public interface ImageSource {

    /** The path of the image file, or null when the picture has no image yet. */
    String getImagePath();

    /** Opens the image file for reading. */
    InputStream openStream() throws FileNotFoundException;
}
