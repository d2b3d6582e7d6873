package unnamed;

import java.util.LinkedHashMap;

/**
 * The XFA packets of a form (the /XFA array of name and stream pairs), by packet name; each
 * entry holds the reference of its stream.
 */
public final class PdfFieldTree {

    /** One packet: its stream (a reference as read). */
    public static final class Entry {
        public Object value;

        Entry(Object value) {
            this.value = value;
        }
    }

    public final Entry entry;
    /** Whether the form is to be written back with its XFA packets. */
    public boolean enabled;
    private final LinkedHashMap<String, PdfFieldTree> packets = new LinkedHashMap<String, PdfFieldTree>();

    private PdfFieldTree(Object value) {
        this.entry = new Entry(value);
    }

    /** Reads an /XFA array; a single stream (no packets) gives an empty tree. */
    public PdfFieldTree(PdfArray2 xfa) {
        this.entry = new Entry(null);
        if (xfa != null) {
            for (int i = 0; i + 1 < xfa.size(); i += 2) {
                Object name = xfa.get(i);
                String key = name instanceof PdfString ? ((PdfString) name).value : String.valueOf(name);
                packets.put(key, new PdfFieldTree(xfa.getRaw(i + 1)));
            }
        }
        this.enabled = !packets.isEmpty();
    }

    /** The packet of a name (e.g. "datasets"), or null. */
    public PdfFieldTree getField(String name) {
        return packets.get(name);
    }
}
