package unnamed;

/**
 * The attributes of a .ppt slide written back on save: those its slide atom (record type 1007)
 * holds, in place (notes reference at offset 16, slide flags at 20, bit 0 "follow the master's
 * objects"), and those its entry in the slide list holds (slide identifier), with the
 * round-trip state kept for the slide (enabled, locked, extension).
 */
public final class SlideAttributes {

    /** Record type of the slide atom. */
    public static final int SLIDE_ATOM = 1007;

    private static final int FLAG_MASTER_OBJECTS = 0x0001;

    /** Slide flags and extra bytes kept from reading the slide, written back with the atom. */
    public static final class Extension {
        public int flags = -1;
        public byte[] data;
    }

    private final DocumentRecord2 atom;
    private final Extension extension = new Extension();
    private int id;
    private boolean enabled = true;
    private boolean locked;

    public SlideAttributes(DocumentRecord2 atom) {
        this.atom = atom;
    }

    private boolean hasAtom() {
        return atom != null && atom.getData().length >= 22;
    }

    public Extension getExtension() {
        return extension;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setShowMasterShapes(boolean show) {
        if (hasAtom()) {
            byte[] data = atom.getData();
            int flags = DocumentRecord2.readUShort(data, 20);
            flags = show ? flags | FLAG_MASTER_OBJECTS : flags & ~FLAG_MASTER_OBJECTS;
            data[20] = (byte) flags;
            data[21] = (byte) (flags >> 8);
        }
    }

    /** The slide identifier of the slide's entry in the slide list. */
    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** Sets the identifier of the slide's notes, 0 for none. */
    public void setReference(int notesId) {
        if (hasAtom()) {
            byte[] data = atom.getData();
            data[16] = (byte) notesId;
            data[17] = (byte) (notesId >> 8);
            data[18] = (byte) (notesId >> 16);
            data[19] = (byte) (notesId >> 24);
        }
    }

    /**
     * Writes the extension into the atom: the slide flags when they were set, except the
     * follow-master bit set through setShowMasterShapes, and the extra bytes after the flags.
     */
    public void applyExtension() {
        if (!hasAtom()) {
            return;
        }
        byte[] data = atom.getData();
        if (extension.flags >= 0) {
            int flags = (extension.flags & ~FLAG_MASTER_OBJECTS) | (DocumentRecord2.readUShort(data, 20) & FLAG_MASTER_OBJECTS);
            data[20] = (byte) flags;
            data[21] = (byte) (flags >> 8);
        }
        if (extension.data != null) {
            System.arraycopy(extension.data, 0, data, 22, Math.min(extension.data.length, data.length - 22));
        }
    }
}
