package unnamed;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.poi.hpsf.MarkUnsupportedException;
import org.apache.poi.hpsf.NoPropertySetStreamException;

/** The author and subject of a binary office document, read from its summary information property set. */
public class DocumentSummaryHelper extends FileProperties {

    public DocumentSummaryHelper(SummarySource source) {
        try {
            readSummary(source.readStream(SummaryPropertySet.STREAM_NAME), this);
        } catch (FileNotFoundException e) {
            // A document without summary information has no author or subject.
        } catch (IOException e) {
            AppLog.logException("Cannot read the summary information", e);
        }
    }

    /** Stores the author and subject of the summary information stream data into target. */
    static void readSummary(byte[] data, FileProperties target) throws IOException {
        try {
            PropertySetStream set = IoUtils.createPropertySetStream(new ByteArrayInputStream(data));
            if (set instanceof SummaryPropertySet) {
                target.author = ((SummaryPropertySet) set).getAuthor();
                target.subject = ((SummaryPropertySet) set).getSubject();
            }
        } catch (NoPropertySetStreamException e) {
            throw new IOException(e);
        } catch (MarkUnsupportedException e) {
            throw new IOException(e);
        }
    }
}
