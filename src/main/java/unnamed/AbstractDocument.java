package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Base of a document read from an OOXML package (a Word document, a workbook): the package is
 * unpacked into the "tmpooxml" folder below the configuration's root path, and the part that the
 * package's officeDocument relationship names becomes the document part.
 *
 * @param <T> the kind of element the document is made of
 */
public abstract class AbstractDocument<T> {
    static final String OFFICE_DOCUMENT_RELATIONSHIP = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument";

    protected Config config;
    /** The main part of the package (word/document.xml, xl/workbook.xml ...). */
    protected DocumentPart documentPart;
    /** The relationships of the package itself (_rels/.rels). */
    protected RelationshipManager relationshipManager;
    /** The folder the package is unpacked into ("tmpooxml" below the configuration's root). */
    protected String baseDir;

    protected AbstractDocument() {
    }

    /**
     * Unpacks the package from the stream and looks up its main part.
     */
    protected AbstractDocument(InputStream input, Config config) {
        this.config = config;
        String tempDir = new ArchiveWriter(config.packageRoot).unzipToTemp(input);
        this.baseDir = tempDir;
        try {
            this.relationshipManager = new RelationshipManager(new File(tempDir, "_rels/.rels"), true);
            this.documentPart = this.relationshipManager.getPartByType(OFFICE_DOCUMENT_RELATIONSHIP);
        } catch (FileNotFoundException e) {
            AppLog.logException("Package without relationships", e);
        }
    }

    /** The configuration (or context) the document was opened with. */
    protected abstract Object getContext();

    public final DocumentPart getDocumentPart() {
        return this.documentPart;
    }

    /** The configuration the document was opened with. */
    public final Config getConfig() {
        return this.config;
    }

    /** The part that a relationship of the package itself (_rels/.rels) points to, or null. */
    protected final DocumentPart getPartById(String relationshipId) {
        return this.relationshipManager != null ? this.relationshipManager.getPartById(relationshipId) : null;
    }
}
