package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a document's preview image to its part (docProps/thumbnail.wmf) of an unpacked package.
 */
public final class ThumbnailWriter {

    /** Writes the thumbnail image under the package directory; no thumbnail or no image writes nothing. */
    public void write(DocumentThumbnail thumbnail, String packageDir) throws IOException {
        if (thumbnail == null || thumbnail.getImage() == null) {
            return;
        }
        File file = new File(packageDir, thumbnail.getPartName().replace('/', File.separatorChar));
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(thumbnail.getImage());
        } finally {
            out.close();
        }
    }
}
