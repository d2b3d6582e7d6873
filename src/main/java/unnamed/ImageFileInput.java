package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An image file read as a stream, e.g. for reading its size before it is put on a slide.
 */
public final class ImageFileInput implements StreamProvider {

    private final File file;

    public ImageFileInput(File file) {
        this.file = file;
    }

    @Override
    public InputStream openStream() throws IOException {
        return new FileInputStream(file);
    }
}
