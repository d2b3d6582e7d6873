package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * A part of an OOXML package (an image or embedded object of a slide) used as an image: it is
 * cached under its path in the package and read from the part.
 */
public final class PackageFile implements ImagePart, StreamProvider {

    public final DocumentPart part;

    public PackageFile(DocumentPart part) {
        this.part = part;
    }

    @Override
    public String getCacheKey() {
        return part.getPath();
    }

    /**
     * Windows metafiles are the only vector images of a package; every other image is a bitmap.
     */
    @Override
    public boolean isStreamBacked() {
        String path = part.getPath().toLowerCase(Locale.US);
        return !(path.endsWith(".wmf") || path.endsWith(".emf"));
    }

    @Override
    public File getFile() {
        return part.getFile();
    }

    @Override
    public InputStream openStream() throws IOException {
        return part.getInputStream();
    }

    /** The path in the package the relationship points to. */
    public String getTarget() {
        return part.getPath();
    }
}
