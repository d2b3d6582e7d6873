package unnamed;

import android.net.Uri;

import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.exceptions.FileNotFoundException;
import com.lormelio.mx.exceptions.UnreadableZipException;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Paths into ZIP archives. An entry of a local archive has a file: URI whose query parameters
 * pathToArchive (the archive file) and pathInArchive (the entry's path in it) say where it is
 * (see LocalFileSystem.fromZipEntry). A pathInArchive may run through archives nested in the
 * archive ("docs/inner.zip/a.txt"); such entries are read by streaming through the outer ones.
 */
final class PathUtils {

    private static final String ZIP_SUFFIX = ".zip";

    private PathUtils() {
    }

    /** Whether the URI names an entry inside an archive. */
    static boolean isInArchive(Uri uri) {
        return uri != null && uri.isHierarchical() && uri.getQueryParameter("pathToArchive") != null;
    }

    /** Whether the URI names a local ZIP archive file itself. */
    static boolean isArchive(Uri uri) {
        return uri != null && "file".equals(uri.getScheme()) && !isInArchive(uri) && uri.getPath() != null
                && uri.getPath().toLowerCase().endsWith(ZIP_SUFFIX);
    }

    /** Opens the archive entry the URI names; the caller closes the stream. */
    static InputStream openArchiveEntry(Uri uri) throws FileNotFoundException, UnreadableZipException {
        File archive = new File(uri.getQueryParameter("pathToArchive"));
        String pathInArchive = uri.getQueryParameter("pathInArchive");
        if (!archive.isFile() || pathInArchive == null) {
            throw new FileNotFoundException(archive.getName());
        }
        return openEntry(archive, pathInArchive);
    }

    /**
     * Lists one level of an archive nested in zipFile: pathInArchive runs to the nested archive
     * ("inner.zip/") or to a folder in it ("inner.zip/docs/"). Entries are put into the map under
     * their display names, like LocalFileSystem's listing of a plain archive.
     */
    static void listNestedArchive(File zipFile, String pathInArchive, Map<String, MxFile> map)
            throws FileNotFoundException, UnreadableZipException {
        int split = pathInArchive.toLowerCase().lastIndexOf(ZIP_SUFFIX + "/");
        String nestedArchive;
        String folder;
        if (split < 0) {
            // The path is the nested archive itself, without a trailing slash.
            nestedArchive = pathInArchive;
            folder = "";
        } else {
            nestedArchive = pathInArchive.substring(0, split + ZIP_SUFFIX.length());
            folder = pathInArchive.substring(split + ZIP_SUFFIX.length() + 1);
        }
        ZipInputStream entries = new ZipInputStream(openEntry(zipFile, nestedArchive));
        try {
            ZipEntry entry;
            while ((entry = entries.getNextEntry()) != null) {
                String entryPath = entry.getName();
                int topSlash = entryPath.lastIndexOf('/', entryPath.length() - 2);
                String pathPrefix = entryPath.substring(0, topSlash + 1);
                if (pathPrefix.equals(folder)) {
                    MxFile file = LocalFileSystem.fromZipEntry(zipFile, nestedArchive, entry);
                    map.put(file.getName(), file);
                } else if (pathPrefix.startsWith(folder)) {
                    String child = pathPrefix.substring(folder.length(), pathPrefix.indexOf('/', folder.length()));
                    if (!map.containsKey(child)) {
                        // The folder has no entry of its own; one is made up for it.
                        ZipEntry folderEntry = new ZipEntry(folder + child + "/");
                        folderEntry.setSize(0);
                        folderEntry.setTime(System.currentTimeMillis());
                        map.put(child, LocalFileSystem.fromZipEntry(zipFile, nestedArchive, folderEntry));
                    }
                }
            }
        } catch (IOException e) {
            throw new UnreadableZipException(zipFile.getName(), e);
        } finally {
            IoUtils.closeQuietly(entries);
        }
    }

    /**
     * Opens an entry of the archive; each ".zip/" in the path steps into a nested archive.
     */
    private static InputStream openEntry(File archive, String pathInArchive)
            throws FileNotFoundException, UnreadableZipException {
        String[] parts = pathInArchive.split("(?i)(?<=\\.zip)/", -1);
        final ZipFile zip;
        try {
            zip = new ZipFile(archive);
        } catch (IOException e) {
            throw new UnreadableZipException(archive.getName(), e);
        }
        try {
            ZipEntry entry = zip.getEntry(parts[0]);
            if (entry == null) {
                throw new FileNotFoundException(new File(parts[0]).getName());
            }
            InputStream in = new FilterInputStream(zip.getInputStream(entry)) {
                @Override
                public void close() throws IOException {
                    try {
                        super.close();
                    } finally {
                        zip.close();
                    }
                }
            };
            for (int i = 1; i < parts.length; i++) {
                ZipInputStream nested = new ZipInputStream(in);
                ZipEntry nestedEntry;
                while ((nestedEntry = nested.getNextEntry()) != null && !nestedEntry.getName().equals(parts[i])) {
                    // skip to the wanted entry
                }
                if (nestedEntry == null) {
                    nested.close();
                    throw new FileNotFoundException(new File(parts[i]).getName());
                }
                in = nested;
            }
            return in;
        } catch (IOException e) {
            closeArchive(zip);
            throw new UnreadableZipException(archive.getName(), e);
        } catch (FileNotFoundException e) {
            closeArchive(zip);
            throw e;
        }
    }

    private static void closeArchive(ZipFile zip) {
        try {
            zip.close();
        } catch (IOException e) {
            // Nothing more can be done about it.
        }
    }
}
