/*
 * Reads the whole file into memory and first parses it as an OLE2 file system, passing its summary
 * stream to DocumentSummaryHelper to fill this object. When that parse gives null, the same bytes
 * are scanned as a zip archive instead, and the docProps/core.xml entry is passed to
 * StreamSummaryHelper.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The author and subject of a document file: read from the summary information of a binary
 * (OLE2) file, or from docProps/core.xml of an OOXML package. Other files give no values.
 */
public class FileSummaryHelper extends FileProperties {

    public FileSummaryHelper(File file) {
        try {
            // The bytes are read once so they can be tried as OLE2 and then as a zip without
            // reopening the file.
            byte[] bytes = readFile(file);
            OleFileSystem ole = OleFileSystem.read(ByteBuffer.wrap(bytes));
            if (ole != null) {
                try {
                    DocumentSummaryHelper.readSummary(ole.readStream(SummaryPropertySet.STREAM_NAME), this);
                } catch (FileNotFoundException e) {
                    // No summary information: no author or subject.
                }
            } else {
                ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes));
                try {
                    for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                        if ("docProps/core.xml".equals(entry.getName())) {
                            // The zip stream is positioned at this entry's data, so the reader
                            // sees only core.xml; break stops after the first match.
                            StreamSummaryHelper.readCoreProperties(zip, this);
                            break;
                        }
                    }
                } finally {
                    zip.close();
                }
            }
        } catch (IOException e) {
            // Any read failure is only logged, leaving author and subject unset.
            AppLog.logException("Cannot read the properties of " + file, e);
        }
    }

    private static byte[] readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            // A read may return fewer bytes than asked, so the loop repeats until the buffer is
            // full or the stream ends.
            for (int n; read < bytes.length && (n = in.read(bytes, read, bytes.length - read)) != -1; ) {
                read += n;
            }
            // If the file shrank after its length was taken (say 100 bytes expected, 60 read),
            // only the 60 bytes read are returned.
            return read == bytes.length ? bytes : java.util.Arrays.copyOf(bytes, read);
        } finally {
            in.close();
        }
    }
}
