package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * An OLE2 compound file held in memory: the bytes it was read from (a buffer, or a memory-mapped
 * file for large documents) and the streams put into it. {@link #readFileSystem} reads the source
 * file's directory, {@link #putStream} and {@link #readMapped} add or replace streams of the root
 * storage and {@link #writeTo} writes the whole compound file (512-byte sectors, streams below
 * 4096 bytes in the mini stream), keeping the source's other streams and storages.
 */
public final class BufferStream {

    private static final int SECTOR = 512;
    private static final int MINI_SECTOR = 64;
    private static final int MINI_CUTOFF = 4096;

    /** A storage or stream to be written. */
    private static final class Node {
        final String name;
        final boolean storage;
        final List<Node> children = new ArrayList<Node>();
        byte[] data;
        OleFileSystem source;
        OleFileSystem.Entry entry;

        Node(String name, boolean storage) {
            this.name = name;
            this.storage = storage;
        }

        byte[] bytes() throws IOException {
            if (data == null && source != null) {
                data = source.readStream(entry);
            }
            return data != null ? data : new byte[0];
        }
    }

    private final ByteBuffer source;
    private final Node root = new Node("Root Entry", true);
    private OleFileSystem fileSystem;

    /** An empty compound file. */
    public BufferStream() {
        this.source = null;
    }

    /** The compound file in buffer. */
    public BufferStream(ByteBuffer buffer) {
        this.source = buffer;
    }

    /** The compound file in buffer, or in the mapped file when there is one (large documents). */
    public BufferStream(ByteBuffer buffer, MappedFile mappedFile) {
        this.source = mappedFile != null ? mappedFile.getBuffer() : buffer;
    }

    /**
     * Reads the directory of the source compound file; its entries are kept for writing. Returns
     * null when there is no source or it is not a compound file.
     */
    public OleFileSystem readFileSystem() throws IOException {
        if (fileSystem == null && source != null) {
            fileSystem = OleFileSystem.read(source);
            if (fileSystem != null) {
                addEntries(root, fileSystem);
            }
        }
        return fileSystem;
    }

    private static void addEntries(Node parent, OleFileSystem storage) {
        for (OleFileSystem.Entry e : storage.getEntries()) {
            Node node = new Node(e.getName(), e.isDirectory());
            if (e.isDirectory()) {
                addEntries(node, storage.getStorage(e));
            } else {
                node.source = storage;
                node.entry = e;
            }
            parent.children.add(node);
        }
    }

    /** The root storage of the source compound file. */
    public OleFileSystem getRoot() {
        try {
            return readFileSystem();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Puts a stream with the name and bytes into the root storage, replacing one of that name. */
    public void putStream(String name, byte[] data) {
        for (Node node : root.children) {
            if (node.name.equalsIgnoreCase(name)) {
                root.children.remove(node);
                break;
            }
        }
        Node node = new Node(name, false);
        node.data = data;
        root.children.add(node);
    }

    /** Puts the bytes of buffer (from its position to its limit) as the stream with the name. */
    public void readMapped(ByteBuffer buffer, String name) {
        ByteBuffer b = buffer.duplicate();
        byte[] data = new byte[b.remaining()];
        b.get(data);
        putStream(name, data);
    }

    /** Writes the compound file with all its storages and streams. */
    public void writeTo(OutputStream out) throws IOException {
        // Directory entries in depth-first order, the root first.
        List<Node> nodes = new ArrayList<Node>();
        collect(root, nodes);
        int count = nodes.size();
        int[] left = new int[count];
        int[] right = new int[count];
        int[] child = new int[count];
        int[] start = new int[count];
        long[] size = new long[count];
        Arrays.fill(left, -1);
        Arrays.fill(right, -1);
        Arrays.fill(child, -1);
        Arrays.fill(start, OleFileSystem.END_OF_CHAIN);
        for (int i = 0; i < count; i++) {
            Node node = nodes.get(i);
            if (node.storage && !node.children.isEmpty()) {
                List<Node> sorted = new ArrayList<Node>(node.children);
                Collections.sort(sorted, NAME_ORDER);
                child[i] = buildTree(sorted, 0, sorted.size() - 1, nodes, left, right);
            }
        }

        // Small streams go to the mini stream, the others to sectors of their own.
        List<byte[]> big = new ArrayList<byte[]>();
        List<Integer> bigIndex = new ArrayList<Integer>();
        List<Integer> miniFat = new ArrayList<Integer>();
        java.io.ByteArrayOutputStream mini = new java.io.ByteArrayOutputStream();
        for (int i = 1; i < count; i++) {
            Node node = nodes.get(i);
            if (node.storage) {
                continue;
            }
            byte[] data = node.bytes();
            size[i] = data.length;
            if (data.length == 0) {
                continue;
            }
            if (data.length < MINI_CUTOFF) {
                int first = miniFat.size();
                int sectors = (data.length + MINI_SECTOR - 1) / MINI_SECTOR;
                for (int s = 0; s < sectors; s++) {
                    miniFat.add(s == sectors - 1 ? OleFileSystem.END_OF_CHAIN : first + s + 1);
                }
                start[i] = first;
                mini.write(data);
                mini.write(new byte[sectors * MINI_SECTOR - data.length]);
            } else {
                big.add(data);
                bigIndex.add(i);
            }
        }
        byte[] miniStream = mini.toByteArray();
        if (miniStream.length > 0) {
            big.add(miniStream);
            bigIndex.add(0);
            size[0] = miniStream.length;
        }

        int dataSectors = 0;
        for (byte[] data : big) {
            dataSectors += sectors(data.length);
        }
        int miniFatSectors = sectors(miniFat.size() * 4);
        int dirSectors = sectors(count * 128);
        int fatSectors = 0;
        int difatSectors = 0;
        while (true) {
            int total = dataSectors + miniFatSectors + dirSectors + fatSectors + difatSectors;
            int f = (total + SECTOR / 4 - 1) / (SECTOR / 4);
            int d = f > 109 ? (f - 109 + SECTOR / 4 - 2) / (SECTOR / 4 - 1) : 0;
            if (f == fatSectors && d == difatSectors) {
                break;
            }
            fatSectors = f;
            difatSectors = d;
        }
        int[] fat = new int[fatSectors * SECTOR / 4];
        Arrays.fill(fat, OleFileSystem.FREE_SECTOR);
        int next = 0;
        for (int k = 0; k < big.size(); k++) {
            start[bigIndex.get(k)] = next;
            next = chain(fat, next, sectors(big.get(k).length));
        }
        int firstMiniFat = miniFatSectors > 0 ? next : OleFileSystem.END_OF_CHAIN;
        next = chain(fat, next, miniFatSectors);
        int firstDir = next;
        next = chain(fat, next, dirSectors);
        int firstFat = next;
        for (int k = 0; k < fatSectors; k++) {
            fat[next++] = OleFileSystem.FAT_SECTOR;
        }
        int firstDifat = difatSectors > 0 ? next : OleFileSystem.END_OF_CHAIN;
        for (int k = 0; k < difatSectors; k++) {
            fat[next++] = OleFileSystem.DIFAT_SECTOR;
        }

        ByteBuffer header = ByteBuffer.allocate(SECTOR).order(ByteOrder.LITTLE_ENDIAN);
        header.putLong(0, OleFileSystem.SIGNATURE);
        header.putShort(24, (short) 0x3E);
        header.putShort(26, (short) 3);
        header.putShort(28, (short) 0xFFFE);
        header.putShort(30, (short) 9);
        header.putShort(32, (short) 6);
        header.putInt(44, fatSectors);
        header.putInt(48, firstDir);
        header.putInt(56, MINI_CUTOFF);
        header.putInt(60, firstMiniFat);
        header.putInt(64, miniFatSectors);
        header.putInt(68, firstDifat);
        header.putInt(72, difatSectors);
        for (int k = 0; k < 109; k++) {
            header.putInt(76 + k * 4, k < fatSectors ? firstFat + k : OleFileSystem.FREE_SECTOR);
        }
        out.write(header.array());

        for (byte[] data : big) {
            out.write(data);
            out.write(new byte[sectors(data.length) * SECTOR - data.length]);
        }
        ByteBuffer miniFatBytes = ByteBuffer.allocate(miniFatSectors * SECTOR).order(ByteOrder.LITTLE_ENDIAN);
        for (int k = 0; k < miniFatSectors * SECTOR / 4; k++) {
            miniFatBytes.putInt(k < miniFat.size() ? miniFat.get(k) : OleFileSystem.FREE_SECTOR);
        }
        out.write(miniFatBytes.array());

        ByteBuffer dir = ByteBuffer.allocate(dirSectors * SECTOR).order(ByteOrder.LITTLE_ENDIAN);
        for (int k = 0; k < dirSectors * SECTOR / 128; k++) {
            int pos = k * 128;
            if (k >= count) {
                dir.putInt(pos + 68, -1);
                dir.putInt(pos + 72, -1);
                dir.putInt(pos + 76, -1);
                continue;
            }
            Node node = nodes.get(k);
            String name = node.name.length() > 31 ? node.name.substring(0, 31) : node.name;
            for (int c = 0; c < name.length(); c++) {
                dir.putChar(pos + c * 2, name.charAt(c));
            }
            dir.putShort(pos + 64, (short) ((name.length() + 1) * 2));
            dir.put(pos + 66, (byte) (k == 0 ? OleFileSystem.TYPE_ROOT
                    : node.storage ? OleFileSystem.TYPE_STORAGE : OleFileSystem.TYPE_STREAM));
            dir.put(pos + 67, (byte) 1);
            dir.putInt(pos + 68, left[k]);
            dir.putInt(pos + 72, right[k]);
            dir.putInt(pos + 76, child[k]);
            dir.putInt(pos + 116, node.storage && k != 0 ? 0 : start[k]);
            dir.putInt(pos + 120, (int) size[k]);
        }
        out.write(dir.array());

        ByteBuffer fatBytes = ByteBuffer.allocate(fat.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (int value : fat) {
            fatBytes.putInt(value);
        }
        out.write(fatBytes.array());

        // DIFAT sectors list the FAT sectors after the first 109, the last entry chaining on.
        int listed = 109;
        for (int k = 0; k < difatSectors; k++) {
            ByteBuffer difat = ByteBuffer.allocate(SECTOR).order(ByteOrder.LITTLE_ENDIAN);
            for (int j = 0; j < SECTOR / 4 - 1; j++) {
                difat.putInt(listed < fatSectors ? firstFat + listed : OleFileSystem.FREE_SECTOR);
                listed++;
            }
            difat.putInt(k < difatSectors - 1 ? firstDifat + k + 1 : OleFileSystem.END_OF_CHAIN);
            out.write(difat.array());
        }
        out.flush();
    }

    /** Directory order of siblings: shorter names first, then by upper-case name. */
    private static final Comparator<Node> NAME_ORDER = new Comparator<Node>() {
        @Override
        public int compare(Node a, Node b) {
            if (a.name.length() != b.name.length()) {
                return a.name.length() - b.name.length();
            }
            return a.name.toUpperCase().compareTo(b.name.toUpperCase());
        }
    };

    private static void collect(Node node, List<Node> nodes) {
        nodes.add(node);
        for (Node c : node.children) {
            collect(c, nodes);
        }
    }

    /** Builds a balanced tree of sorted[lo..hi]; returns the directory index of its top. */
    private static int buildTree(List<Node> sorted, int lo, int hi, List<Node> nodes, int[] left, int[] right) {
        if (lo > hi) {
            return -1;
        }
        int mid = (lo + hi) >>> 1;
        int index = nodes.indexOf(sorted.get(mid));
        left[index] = buildTree(sorted, lo, mid - 1, nodes, left, right);
        right[index] = buildTree(sorted, mid + 1, hi, nodes, left, right);
        return index;
    }

    private static int sectors(int bytes) {
        return (bytes + SECTOR - 1) / SECTOR;
    }

    /** Chains n sectors from first in fat; returns the sector after them. */
    private static int chain(int[] fat, int first, int n) {
        for (int k = 0; k < n; k++) {
            fat[first + k] = k == n - 1 ? OleFileSystem.END_OF_CHAIN : first + k + 1;
        }
        return first + n;
    }
}
