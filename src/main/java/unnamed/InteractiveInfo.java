package unnamed;

/**
 * The interactive information container of a .ppt shape (what a click on it does), holding an
 * interactive information atom with the action.
 */
public class InteractiveInfo extends DocumentRecord2 {

    /** Type of the interactive information atom. */
    public static final int ATOM_TYPE = 4083;

    public InteractiveInfo(int options, int recordType, byte[] source, int offset, int length) {
        super(options, recordType, source, offset, length);
    }

    /** The atom with the action, or null when the container has none. */
    public final Atom getAtom() {
        DocumentRecord2 atom = findChild(ATOM_TYPE);
        return atom instanceof Atom ? (Atom) atom : null;
    }

    /**
     * The interactive information atom: sound and hyperlink references, the action (0 none, 1
     * macro, 2 run program, 3 jump, 4 hyperlink, 5 OLE object, 6 media, 7 custom show), the OLE
     * verb, the jump, flags and the hyperlink type.
     */
    public static class Atom extends DocumentRecord2 {

        public Atom(int options, int recordType, byte[] source, int offset, int length) {
            super(options, recordType, source, offset, length);
        }

        public final int getSoundRef() {
            return data.length >= 4 ? readInt(data, 0) : 0;
        }

        public final int getHyperlinkRef() {
            return data.length >= 8 ? readInt(data, 4) : 0;
        }

        public final int getAction() {
            return data.length > 8 ? data[8] & 0xFF : 0;
        }

        public final int getOleVerb() {
            return data.length > 9 ? data[9] & 0xFF : 0;
        }

        public final int getJump() {
            return data.length > 10 ? data[10] & 0xFF : 0;
        }

        public final int getFlags() {
            return data.length > 11 ? data[11] & 0xFF : 0;
        }

        public final int getHyperlinkType() {
            return data.length > 12 ? data[12] & 0xFF : 0;
        }
    }
}
