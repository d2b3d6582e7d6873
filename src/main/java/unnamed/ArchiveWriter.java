/*
 * Moves a package between a zip stream and a folder named tmpooxml under the storage directory
 * given to the constructor. unzipToTemp expands each entry into that folder and creates parent
 * folders as needed. When the shared zip registry is enabled, it also records each entry's bytes
 * there. zipTempDir walks the folder and writes each file back as a zip entry named by its path
 * relative to the folder, skipping paths in the exclusion list, and createFile runs it into a new
 * file. Both directions build the same folder path, so zipping only has something to write after
 * the folder has been filled.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.poi.EncryptedDocumentException;
import org.apache.poi.util.exceptions.InvalidFormatException;
import org.apache.poi.util.exceptions.StorageException;

public final class ArchiveWriter {
    /**
     * Size in bytes of each copy buffer and buffered stream here, 8 KiB; it is public and not
     * final, so a change affects all later calls.
     */
    public static int BUFFER_SIZE= 8 * 1024;

    private String directory;
    /**
     * Full file paths, as the folder listing reports them, to leave out of the zip; null means
     * nothing is left out.
     */
    private ArrayList<String> excludedPaths;

    public ArchiveWriter(String dir){
        this.directory = dir;
    }

    public ArchiveWriter(String dir, ArrayList<String> excludedPaths){
        this.directory = dir;
        this.excludedPaths = excludedPaths;
    }

    /**
     * Builds the same folder path that unzipToTemp and zipTempDir use, for example "/data/doc"
     * gives "/data/doc/tmpooxml/".
     */
    public static String tempDirFor(String storageDir) {
        return storageDir + "/" + "tmpooxml/";
    }

    /**
     * Flattens the listing depth first into plain files only; a folder adds its contents but never
     * itself, so an empty folder contributes nothing.
     */
    private ArrayList<File> listFilesRecursive(File[] files) {
        ArrayList<File> result= new ArrayList<File>();

        for (File file : files) {
            if(file.isDirectory()) {
                result.addAll(listFilesRecursive(file.listFiles()));

                continue;
            }

            result.add(file);
        }

        return result;
    }

    /**
     * Walks up through missing ancestors and creates them as folders, and creates file itself only
     * when isDirectory is true; for an entry file it is called with false, so only the parents
     * appear.
     */
    private void ensureDirectory(File file, boolean isDirectory){
        if (file.getParentFile() != null && !file.exists()){
            ensureDirectory(file.getParentFile(), true);
        }

        if(isDirectory && !file.exists()){
            file.mkdir();
        }
    }

    public final File createFile(String path) throws IOException {
        File f = new File(path);
        // The stream is handed to zipTempDir, which closes it when it closes the zip stream.
        OutputStream out = new FileOutputStream(f);
        zipTempDir(out);

        return f;
    }

    public final String unzipToTemp(InputStream in) {
        ZipInputStream zip;
        ZipEntry ze;
        int count;
        byte buffer[];
        long expected;
        String tempDir;
        File file;

        // Returned at the end so the caller knows where the entries landed.
        tempDir = directory + "/tmpooxml/";

        try {
            zip= new ZipInputStream(in);

            ze = zip.getNextEntry();

            // A stream with no first entry is rejected at once as unreadable, before anything is
            // written.
            if(ze == null){
                zip.close();
                throw new EncryptedDocumentException("Can't read stream, corrupted, encrypted or wrong file format");
            }

            while (ze != null) {
            	// The entry name is appended as it stands; appending the separator in the check
            	// below keeps a sibling folder such as tmpooxml2 from passing the prefix test.
            	file = new File(tempDir + ze.getName());

            	// entries must stay inside the temporary folder
            	if (!file.getCanonicalPath().startsWith(new File(tempDir).getCanonicalPath() + File.separator)) {
            		zip.close();
            		throw new InvalidFormatException("Can't read stream, corrupted, encrypted or wrong file format");
            	}
            	
            	// Let the zip registry know about the new entry and fill it
            	ZipRegistry registry = OpcContext.zipRegistry;
            	String entryPath = file.getPath();
            	ArchiveEntryBuffer checksum;
            	// When the registry is disabled nothing is recorded and the copy loop skips the
            	// update; when enabled, a fresh buffer is stored under the entry's file path and
            	// fed each chunk as it is written.
            	if (!registry.enabled) {
            		checksum = null;
            	} else {
            		EntryTable table = registry.table;
            		checksum = new ArchiveEntryBuffer();
            		table.entries.put(entryPath, checksum);
            	}
            
            	// Only the parent folders are created here; a directory entry gets no folder of
            	// its own at this step.
            	ensureDirectory(file, false);

	            if (!ze.isDirectory()) {
	                OutputStream os = new BufferedOutputStream(new FileOutputStream(file), BUFFER_SIZE);
	                // getSize is -1 when the size is unknown, so expected only goes more negative
	                // and the check after the loop passes; with a declared size of 100 and only 60
	                // bytes read, 40 remain and the entry is rejected.
	                expected = ze.getSize();
	
	                try {
	                    buffer = new byte[BUFFER_SIZE];
	
	                    while((count = zip.read(buffer)) > 0) {
                            expected -= count;
                            os.write(buffer,0,count);
                            if(checksum != null){
                            	checksum.update(buffer, count);
                            }
                        }

                    }
	                catch (IOException ioe) {
                        // The zip is closed before the error goes on to the outer handler, which
                        // maps it to a storage or format exception.
                        zip.close();
                        throw ioe;
                    }
	                finally {
                        os.close();
                    }

	                if (expected > 0) {
                        zip.close();
                        throw new InvalidFormatException("Can't read stream, corrupted, encrypted or wrong file format");
                    }

                    zip.closeEntry();
	            }

	            ze = zip.getNextEntry();
            }

            zip.close();
        }
        catch (StorageException se) {
            // Logged and passed on unchanged.
            AppLog.logErrorMessage("StorageException: " + se);
            throw se;
        }
        catch (IOException ioe) {
            // A full device becomes StorageException so callers can tell it apart from a bad file;
            // any other I/O error becomes InvalidFormatException, with the original kept as the
            // cause.
            if (ioe.getMessage() != null && ioe.getMessage().contains("No space left on device")) {
                AppLog.logErrorMessage("StorageException re-thrown: " + ioe);
                throw new StorageException("Can't save stream, sdcard might be full", ioe);
            } else {
                AppLog.logErrorMessage("InvalidFormatException re-thrown: " + ioe);
                throw new InvalidFormatException("Can't read stream, corrupted, encrypted or wrong file format", ioe);
            }
        }

        return tempDir;
    }

    public final void zipTempDir(OutputStream out) throws IOException {
        ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(out, BUFFER_SIZE));
        byte[] buffer = new byte[BUFFER_SIZE];
        InputStream in;
        int len = 0;
        ArrayList<File> files;
        String path;
        ZipEntry ze;

        // Length of the folder prefix to strip; with directory "/data/doc" the prefix
        // "/data/doc/tmpooxml/" is 19 characters, so "/data/doc/tmpooxml/word/document.xml"
        // becomes the entry name "word/document.xml".
        int chars2cut = (directory + "/" + "tmpooxml/").length();

        try {
            files = listFilesRecursive(new File(directory + "/" + "tmpooxml/").listFiles());

            for (File file : files) {
                // Exclusion compares the full file path, not the entry name.
                if ((this.excludedPaths != null) && (excludedPaths.contains(file.getPath())))
                    continue;

                in = new BufferedInputStream(new FileInputStream(file), BUFFER_SIZE);

                try {
                    path = file.getPath();
                    path= path.substring(chars2cut);

                    // Zip entry names use forward slashes, so a platform separator such as a
                    // backslash is converted.
                    if(File.separatorChar != '/') {
                        path= path.replace(File.separatorChar, '/');
                    }

                    ze = new ZipEntry(path);
                    // Size and modification time are copied from the file on disk.
                    ze.setSize(file.length());
                    ze.setTime(file.lastModified());
                    zos.putNextEntry(ze);

                    while ((len = in.read(buffer)) > 0) {
                        zos.write(buffer, 0, len);
                    }

                    zos.closeEntry();
                } catch (IOException e) {
                    AppLog.logException("writing entry to zip failed ",e);
                    throw e;
                } finally {
                    in.close();
                }
            }
        }
        catch(IOException e){
            AppLog.logException("writing zip failed ",e);
            throw e;
        }
        finally {
            // Closing the zip stream also closes the caller's stream, on success and on error.
            zos.close();
        }
    }

}
