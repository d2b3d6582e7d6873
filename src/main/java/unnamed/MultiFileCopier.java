/*
 * Creates the archive inside the destination folder and streams each chosen item into it. Entries
 * taken from inside another archive are copied through their entry stream under their bare name,
 * while local files and folders are walked recursively by addFile. Every file's bytes pass through
 * addStream, which uses one shared buffer. A flag set only after finish decides, in the finally
 * block, whether the result is kept or the partial archive is deleted and the folder's time reset
 * to folderModTime.
 */
package unnamed;

import android.net.Uri;

import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.exceptions.ArchiveCreationException;
import com.lormelio.mx.exceptions.MxException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CancellationException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes local files and folders (folders with everything below them) into a new ZIP archive,
 * reporting each file's progress in bytes. When writing fails or is cancelled, the partial archive
 * is removed and the destination folder gets back its former modification time.
 */
final class MultiFileCopier {

    private MultiFileCopier() {
    }

    static void copyFiles(MxFile[] files, Uri destFolder, String archiveName, LocalFileSystem fileSystem,
            long folderModTime, FileOperationListener progress) throws MxException {
        File folder = new File(destFolder.getPath());
        File archive = new File(folder, archiveName);
        boolean written = false;
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(archive), ArchiveWriter.BUFFER_SIZE));
            byte[] buffer = new byte[ArchiveWriter.BUFFER_SIZE];
            for (MxFile file : files) {
                Uri uri = file.getUri();
                if (PathUtils.isInArchive(uri)) {
                    // A missing modification date falls back to the current time for the entry.
                    long time = file.getModified() != null ? file.getModified().getTime() : System.currentTimeMillis();
                    addStream(out, file.getName(), PathUtils.openArchiveEntry(uri), time, buffer, progress);
                } else {
                    addFile(out, new File(uri.getPath()), "", archive, buffer, progress);
                }
            }
            out.finish();
            // This is set only after finish succeeds. A CancellationException from addStream is
            // not caught here, yet the finally block still removes the archive because this flag
            // stays false.
            written = true;
        } catch (IOException e) {
            AppLog.logException("Could not write archive " + archiveName, e);
            throw new ArchiveCreationException(archiveName);
        } finally {
            IoUtils.closeQuietly(out);
            if (!written) {
                archive.delete();
                folder.setLastModified(folderModTime);
            }
        }
    }

    private static void addFile(ZipOutputStream out, File file, String parentPath, File archive, byte[] buffer,
            FileOperationListener progress) throws IOException, MxException {
        // The archive being written lies in the destination folder, so zipping that folder or one
        // above it would otherwise list the archive itself; it is skipped.
        if (file.equals(archive)) {
            return;
        }
        // Names nest by prefix: a folder docs holding a.txt gives the entries docs/ and
        // docs/a.txt, and a top-level item gets an empty prefix.
        String entryName = parentPath + file.getName();
        if (file.isDirectory()) {
            ZipEntry folderEntry = new ZipEntry(entryName + "/");
            folderEntry.setTime(file.lastModified());
            out.putNextEntry(folderEntry);
            out.closeEntry();
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addFile(out, child, entryName + "/", archive, buffer, progress);
                }
            }
        } else {
            // The opened stream passes to addStream, which closes it in its finally block.
            addStream(out, entryName, new FileInputStream(file), file.lastModified(), buffer, progress);
        }
    }

    private static void addStream(ZipOutputStream out, String entryName, InputStream in, long time, byte[] buffer,
            FileOperationListener progress) throws IOException {
        try {
            ZipEntry entry = new ZipEntry(entryName);
            entry.setTime(time);
            out.putNextEntry(entry);
            long done = 0L;
            int read;
            while ((read = in.read(buffer)) != -1) {
                // Interruption is checked once per buffer read, so cancelling stops within one
                // buffer's worth of bytes.
                if (Thread.currentThread().isInterrupted()) {
                    throw new CancellationException();
                }
                out.write(buffer, 0, read);
                // done counts the bytes of this entry only and restarts at zero for the next one:
                // reads of 8 and then 5 bytes report 8 and then 13.
                done += read;
                if (progress != null) {
                    progress.onFileProgress(entryName, done);
                }
            }
            out.closeEntry();
        } finally {
            IoUtils.closeQuietly(in);
        }
    }
}
