package unnamed;

import org.apache.poi.hpsf.UnexpectedPropertySetTypeException;

/** The document summary information property set ("\005DocumentSummaryInformation") of a binary office document. */
public class DocumentPropertySet extends PropertySetStream {

    /** The name of the stream that holds this property set. */
    public static final String STREAM_NAME = "\005DocumentSummaryInformation";

    private static final int PID_CATEGORY = 2;
    private static final int PID_COMPANY = 15;

    /**
     * @throws UnexpectedPropertySetTypeException when the set is not a document summary information set
     */
    public DocumentPropertySet(PropertySetStream set) throws UnexpectedPropertySetTypeException {
        super(set);
        if (!isDocumentPropertySet()) {
            throw new UnexpectedPropertySetTypeException("Not a document summary information property set");
        }
    }

    public String getCategory() {
        return getStringProperty(PID_CATEGORY);
    }

    public String getCompany() {
        return getStringProperty(PID_COMPANY);
    }
}
