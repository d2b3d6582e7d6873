/*
 * Holds one field's id, parent id, body text, content text and whether its separator has been
 * seen, and FieldTracker fills these in as runs arrive.
 */
package unnamed;

public final class FieldMark {
    public static final byte[] EMPTY = new byte[] { };
    int id;
    /**
     * A value of -1 means the field has no parent, and endField uses that to close back to no
     * current field.
     */
    int parentId = -1;
    String body;
    String content;
    boolean separatorSeen = false;
    public byte[] beginBytes;
    public byte[] separatorBytes;
    public byte[] endBytes;
    

    private FieldMark(int id) {
        this.id = id;
        beginBytes = new byte[] {19, 33};
        separatorBytes = new byte[] { 20, -1} ;
        endBytes = new byte[] { 21, -128 };
    }

    /**
     * The byte argument is ignored; this only forwards to the private constructor.
     */
    FieldMark(int id, byte unused) {
        this(id);
    }

    public final String getBody() {
        return body;
    }

    @Override
    public final String toString() {
        return "FieldMark [id: " + id
                + ", pid: " + parentId
                + ", body: " + body 
                + ", content: " + content + "]"; 
    }
}
