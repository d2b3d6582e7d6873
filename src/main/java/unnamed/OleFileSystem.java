package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * A storage of an OLE2 compound file (the container of .doc, .xls and .ppt files), read from the
 * file's bytes: the header, the sector allocation table (FAT, with its DIFAT sectors), the mini
 * stream with its mini FAT and the directory entries. The root storage is the file system itself;
 * {@link #getEntry} finds an entry of this storage by name and {@link #readStream} reads a
 * stream's bytes.
 */
public final class OleFileSystem {

    /** The first eight bytes of every compound file. */
    static final long SIGNATURE = 0xE11AB1A1E011CFD0L;

    static final int END_OF_CHAIN = -2;
    static final int FREE_SECTOR = -1;
    static final int FAT_SECTOR = -3;
    static final int DIFAT_SECTOR = -4;
    static final int NO_STREAM = -1;

    static final int TYPE_STORAGE = 1;
    static final int TYPE_STREAM = 2;
    static final int TYPE_ROOT = 5;

    /** A directory entry: a storage or a stream of the compound file. */
    public static final class Entry {
        final String name;
        final int type;
        final int start;
        final long size;
        final int left;
        final int right;
        final int child;

        Entry(String name, int type, int left, int right, int child, int start, long size) {
            this.name = name;
            this.type = type;
            this.left = left;
            this.right = right;
            this.child = child;
            this.start = start;
            this.size = size;
        }

        public String getName() {
            return name;
        }

        public long getSize() {
            return size;
        }

        /** True for a storage (or the root), which holds further entries. */
        public boolean isDirectory() {
            return type == TYPE_STORAGE || type == TYPE_ROOT;
        }
    }

    private final Reader reader;
    private final Entry entry;
    private final List<Entry> children;

    private OleFileSystem(Reader reader, Entry entry) {
        this.reader = reader;
        this.entry = entry;
        this.children = new ArrayList<Entry>();
        reader.collect(entry.child, children);
    }

    /**
     * Reads the compound file in buffer (from its position 0). Returns null when the buffer does
     * not start with the compound file signature.
     */
    public static OleFileSystem read(ByteBuffer buffer) throws IOException {
        ByteBuffer b = buffer.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        if (b.limit() < 512 || b.getLong(0) != SIGNATURE) {
            return null;
        }
        Reader reader = new Reader(b);
        return new OleFileSystem(reader, reader.entries.get(0));
    }

    /** The entry of this storage with the name (compared ignoring case, as the format does). */
    public Entry getEntry(String name) throws FileNotFoundException {
        for (Entry e : children) {
            if (e.name.equalsIgnoreCase(name)) {
                return e;
            }
        }
        throw new FileNotFoundException("no entry " + name + " in " + entry.name);
    }

    /** The entries of this storage. */
    public List<Entry> getEntries() {
        return children;
    }

    /** The storage of the entry, which must be a directory. */
    public OleFileSystem getStorage(Entry e) {
        return new OleFileSystem(reader, e);
    }

    /** The bytes of the stream of this storage with the name. */
    public byte[] readStream(String name) throws IOException {
        return readStream(getEntry(name));
    }

    /** The bytes of the stream entry. */
    public byte[] readStream(Entry e) throws IOException {
        return reader.read(e);
    }

    /** Reads the sectors, allocation tables and directory of a compound file. */
    private static final class Reader {
        private final ByteBuffer b;
        private final int sectorSize;
        private final int miniSectorSize;
        private final int miniCutoff;
        private final int[] fat;
        private final int[] miniFat;
        private final List<Entry> entries = new ArrayList<Entry>();
        private byte[] miniStream;

        Reader(ByteBuffer b) throws IOException {
            this.b = b;
            sectorSize = 1 << b.getShort(30);
            miniSectorSize = 1 << b.getShort(32);
            int fatCount = b.getInt(44);
            int firstDir = b.getInt(48);
            miniCutoff = b.getInt(56);
            int firstMiniFat = b.getInt(60);
            int difatStart = b.getInt(68);

            // The FAT sectors: 109 listed in the header, the rest in the DIFAT chain.
            int[] fatSectors = new int[fatCount];
            int n = 0;
            for (int i = 0; i < 109 && n < fatCount; i++) {
                fatSectors[n++] = b.getInt(76 + i * 4);
            }
            int perDifat = sectorSize / 4 - 1;
            for (int sector = difatStart; n < fatCount && sector >= 0; ) {
                int base = offset(sector);
                for (int i = 0; i < perDifat && n < fatCount; i++) {
                    fatSectors[n++] = b.getInt(base + i * 4);
                }
                sector = b.getInt(base + perDifat * 4);
            }
            int perSector = sectorSize / 4;
            fat = new int[fatCount * perSector];
            for (int i = 0; i < fatCount; i++) {
                int base = offset(fatSectors[i]);
                for (int j = 0; j < perSector; j++) {
                    fat[i * perSector + j] = b.getInt(base + j * 4);
                }
            }

            byte[] miniFatBytes = firstMiniFat >= 0 ? readChain(firstMiniFat, -1) : new byte[0];
            ByteBuffer mf = ByteBuffer.wrap(miniFatBytes).order(ByteOrder.LITTLE_ENDIAN);
            miniFat = new int[miniFatBytes.length / 4];
            for (int i = 0; i < miniFat.length; i++) {
                miniFat[i] = mf.getInt(i * 4);
            }

            ByteBuffer dir = ByteBuffer.wrap(readChain(firstDir, -1)).order(ByteOrder.LITTLE_ENDIAN);
            for (int pos = 0; pos + 128 <= dir.limit(); pos += 128) {
                int nameLength = dir.getShort(pos + 64) & 0xFFFF;
                StringBuilder name = new StringBuilder();
                for (int i = 0; i + 2 < nameLength && i < 64; i += 2) {
                    name.append(dir.getChar(pos + i));
                }
                long size = dir.getInt(pos + 120) & 0xFFFFFFFFL;
                if (sectorSize > 512) {
                    size |= ((long) dir.getInt(pos + 124)) << 32;
                }
                entries.add(new Entry(name.toString(), dir.get(pos + 66), dir.getInt(pos + 68),
                        dir.getInt(pos + 72), dir.getInt(pos + 76), dir.getInt(pos + 116), size));
            }
            if (entries.isEmpty()) {
                throw new IOException("compound file without a root entry");
            }
        }

        private int offset(int sector) {
            return (sector + 1) * sectorSize;
        }

        /** The bytes of the sector chain from start; length -1 reads the whole chain. */
        private byte[] readChain(int start, long length) throws IOException {
            List<Integer> chain = new ArrayList<Integer>();
            for (int s = start; s >= 0; s = fat[s]) {
                if (s >= fat.length || chain.size() > fat.length) {
                    throw new IOException("broken sector chain at " + s);
                }
                chain.add(s);
            }
            int total = length < 0 ? chain.size() * sectorSize : (int) length;
            byte[] out = new byte[total];
            int pos = 0;
            for (int s : chain) {
                if (pos >= total) {
                    break;
                }
                int n = Math.min(sectorSize, total - pos);
                ByteBuffer src = b.duplicate();
                src.position(offset(s));
                src.get(out, pos, Math.min(n, src.remaining()));
                pos += n;
            }
            return out;
        }

        /** The bytes of a stream: from the mini stream below the cutoff, else from sectors. */
        byte[] read(Entry e) throws IOException {
            if (e.type == TYPE_ROOT || e.size >= miniCutoff) {
                return readChain(e.start, e.size);
            }
            if (miniStream == null) {
                Entry root = entries.get(0);
                miniStream = readChain(root.start, root.size);
            }
            byte[] out = new byte[(int) e.size];
            int pos = 0;
            for (int s = e.start; s >= 0 && pos < out.length; s = miniFat[s]) {
                int n = Math.min(miniSectorSize, out.length - pos);
                System.arraycopy(miniStream, s * miniSectorSize, out, pos, n);
                pos += n;
            }
            return out;
        }

        /** Adds the entries of the tree under index (left, self, right) to list. */
        void collect(int index, List<Entry> list) {
            if (index < 0 || index >= entries.size() || list.size() > entries.size()) {
                return;
            }
            Entry e = entries.get(index);
            collect(e.left, list);
            list.add(e);
            collect(e.right, list);
        }
    }
}
