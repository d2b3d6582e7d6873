package unnamed;

import org.apache.poi.hpsf.UnexpectedPropertySetTypeException;

/** The summary information property set ("\005SummaryInformation") of a binary office document. */
public class SummaryPropertySet extends PropertySetStream {

    /** The name of the stream that holds this property set. */
    public static final String STREAM_NAME = "\005SummaryInformation";

    private static final int PID_TITLE = 2;
    private static final int PID_SUBJECT = 3;
    private static final int PID_AUTHOR = 4;
    private static final int PID_KEYWORDS = 5;

    /**
     * @throws UnexpectedPropertySetTypeException when the set is not a summary information set
     */
    public SummaryPropertySet(PropertySetStream set) throws UnexpectedPropertySetTypeException {
        super(set);
        if (!isSummaryPropertySet()) {
            throw new UnexpectedPropertySetTypeException("Not a summary information property set");
        }
    }

    public String getTitle() {
        return getStringProperty(PID_TITLE);
    }

    public String getSubject() {
        return getStringProperty(PID_SUBJECT);
    }

    public String getAuthor() {
        return getStringProperty(PID_AUTHOR);
    }

    public String getKeywords() {
        return getStringProperty(PID_KEYWORDS);
    }
}
