package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.Locale;

/**
 * An image a slide links to outside its package (a relationship with an external target): it is
 * cached under its target (with a local file's length and time, as each deck is unpacked to the
 * same folder), and read from the file the target names when that is a local file.
 */
public final class ExternalImagePart implements ImagePart, StreamProvider {

    private final String target;

    public ExternalImagePart(String target) {
        this.target = target;
    }

    public String getTarget() {
        return target;
    }

    @Override
    public String getCacheKey() {
        File file = getFile();
        return file != null ? target + ":" + file.length() + ":" + file.lastModified() : target;
    }

    /** Windows metafiles are vector images; every other image is a bitmap. */
    @Override
    public boolean isStreamBacked() {
        String name = target == null ? "" : target.toLowerCase(Locale.US);
        return !(name.endsWith(".wmf") || name.endsWith(".emf"));
    }

    /** The local file of a file: target or plain path, or null for other targets. */
    /** The picture's bytes, read from its file (the image loader decodes every part from its stream). */
    @Override
    public InputStream openStream() throws IOException {
        File file = getFile();
        if (file == null) {
            throw new IOException("Not a local image: " + target);
        }
        return new FileInputStream(file);
    }

    @Override
    public File getFile() {
        if (target == null) {
            return null;
        }
        if (target.startsWith("file:")) {
            try {
                return new File(URI.create(target));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        if (target.indexOf("://") < 0) {
            return new File(target);
        }
        return null;
    }
}
