package unnamed;

import java.io.File;

/**
 * File name helpers for picked images.
 */
public final class FileNameUtil {

    private FileNameUtil() {
    }

    /** The last segment of the path (the file name with its extension); null for null. */
    public static String baseName(String path) {
        if (path == null) {
            return null;
        }
        int slash = path.lastIndexOf(File.separatorChar);
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    /**
     * The path with repeated separators collapsed and a trailing separator removed.
     */
    public static String cleanName(String path) {
        String clean = path.replaceAll("/{2,}", "/");
        if (clean.length() > 1 && clean.endsWith("/")) {
            clean = clean.substring(0, clean.length() - 1);
        }
        return clean;
    }
}
