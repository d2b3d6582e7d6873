package unnamed;

import android.net.Uri;

import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.exceptions.FileCreationException;
import com.lormelio.mx.exceptions.NoDiskSpaceException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * Local copies of remote documents (downloads, saved uploads, extracted archive entries), kept in
 * one folder. Each document URI gets its own sub-folder named after the URI's SHA-1 hash, holding the
 * copy under the document's own name, so that other apps see the right extension.
 */
public final class FileCache {

    private static final int BUFFER_SIZE = 8 * 1024;

    private final File folder;

    public FileCache(File folder) {
        this.folder = folder;
    }

    /**
     * Copies the stream into the cache as the file's local copy, replacing an older one; the
     * progress listener (may be null) hears the bytes copied so far.
     */
    public synchronized void store(MxFile file, InputStream in, CopyProgressListener progress)
            throws NoDiskSpaceException, FileCreationException {
        File entryFolder = entryFolder(file.getUri());
        deleteContents(entryFolder);
        if (!entryFolder.isDirectory() && !entryFolder.mkdirs()) {
            throw new FileCreationException(file.getName());
        }
        File target = new File(entryFolder, file.getName());
        File partial = new File(entryFolder, file.getName() + ".part");
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(partial), BUFFER_SIZE);
            byte[] buffer = new byte[BUFFER_SIZE];
            long copied = 0L;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                copied += read;
                if (progress != null) {
                    progress.onProgress(copied);
                }
            }
            out.close();
            out = null;
            if (!partial.renameTo(target)) {
                throw new FileCreationException(file.getName());
            }
        } catch (IOException e) {
            IoUtils.closeQuietly(out);
            partial.delete();
            if (this.folder.getUsableSpace() < BUFFER_SIZE) {
                throw new NoDiskSpaceException();
            }
            AppLog.logException("Could not cache " + file.getName(), e);
            throw new FileCreationException(file.getName());
        }
    }

    /** The local copy of the document, or null when there is none. */
    public synchronized File getCachedFile(Uri uri) {
        File[] copies = entryFolder(uri).listFiles();
        if (copies != null) {
            for (File copy : copies) {
                if (copy.isFile() && !copy.getName().endsWith(".part")) {
                    return copy;
                }
            }
        }
        return null;
    }

    private File entryFolder(Uri uri) {
        StringBuilder name = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance("SHA-1").digest(uri.toString().getBytes("UTF-8"))) {
                name.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1));
            }
        } catch (Exception e) {
            // SHA-1 and UTF-8 are always there.
            throw new IllegalStateException(e);
        }
        return new File(this.folder, name.toString());
    }

    private static void deleteContents(File entryFolder) {
        File[] old = entryFolder.listFiles();
        if (old != null) {
            for (File file : old) {
                file.delete();
            }
        }
    }
}
