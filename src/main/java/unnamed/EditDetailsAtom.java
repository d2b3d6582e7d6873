package unnamed;

/**
 * The document encryption atom of a .ppt document (record type 0x2F14): written as the last
 * persisted record of an edit when the document is encrypted with a password. Its data is the
 * encryption header and verifier.
 */
public class EditDetailsAtom extends DocumentRecord2 {

    /** Record type of a document encryption atom. */
    public static final int TYPE = 0x2F14;

    public EditDetailsAtom(int options, int recordType, byte[] source, int offset, int length) {
        super(options, recordType, source, offset, length);
    }
}
