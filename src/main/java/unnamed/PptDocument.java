package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.Inflater;

/**
 * A binary .ppt document read from its OLE2 compound file: the "Current User" stream with the
 * {@link CurrentUserAtom}, the "PowerPoint Document" stream whose records are found through the
 * chain of user edit atoms and their persist directories, and the pictures of the "Pictures"
 * stream. {@link #open} copies the streams out of the compound file; the loader then reads the
 * current user atom, maps the document stream, reads its records ({@link #readRecordsAt}),
 * indexes them by persist id ({@link #buildIndex}) and reads the pictures
 * ({@link #readPendingRecords}). {@link #write} writes the document back.
 */
public final class PptDocument implements SummarySource {

    /** Record type of a user edit atom. */
    static final int USER_EDIT_ATOM = UserEditAtom.TYPE;

    /** Record type of a persist directory block. */
    static final int PERSIST_PTR_BLOCK = PersistPointerRecord.TYPE;

    private static final String CURRENT_USER = "Current User";
    private static final String DOCUMENT = "PowerPoint Document";
    private static final String PICTURES = "Pictures";

    /** First record type of a picture (blip) record; the blip type is added to it. */
    private static final int BLIP_FIRST = 0xF018;

    private final BufferStream stream;
    private final LoadCallback callback;

    /** The temp file holding the "Current User" stream, or null when the document has none. */
    public String currentUserPath;

    /** The temp file holding the "PowerPoint Document" stream. */
    public String documentPath;

    /** The mapped "PowerPoint Document" stream. */
    public MappedFile mappedFile;

    public CurrentUserAtom currentUser;

    /** The records of the document stream in the order of their offsets. */
    public DocumentRecord2[] records = new DocumentRecord2[0];

    /** The bytes of the "Pictures" stream, read by {@link #readPendingRecords}; null without one. */
    public byte[] pendingRecords;

    /** The pictures of the document. */
    public ImageData[] imageData = new ImageData[0];

    public ImageCache imageCache;

    private final Map<Integer, DocumentRecord2> persistIndex = new HashMap<Integer, DocumentRecord2>();

    public PptDocument(BufferStream stream, LoadCallback callback) {
        this.stream = stream;
        this.callback = callback;
    }

    /** The compound file the document is read from and written to. */
    public BufferStream getStream() {
        return stream;
    }

    /** The bytes of a stream of the compound file, e.g. its summary information. */
    @Override
    public byte[] readStream(String name) throws IOException {
        return stream.readFileSystem().readStream(name);
    }

    /**
     * Reads the compound file and copies its "Current User" and "PowerPoint Document" streams to
     * temp files and keeps the "Pictures" stream for reading.
     */
    public void open() throws IOException {
        OleFileSystem root = stream.readFileSystem();
        if (root == null) {
            throw new IOException("not an OLE2 compound file");
        }
        documentPath = TempStorage.writeStreamToTemp(new ByteArrayInputStream(root.readStream(DOCUMENT)));
        if (callback != null) {
            callback.advance();
        }
        try {
            currentUserPath = TempStorage.writeStreamToTemp(
                    new ByteArrayInputStream(root.readStream(CURRENT_USER)));
        } catch (FileNotFoundException e) {
            currentUserPath = null;
        }
        try {
            pendingRecords = root.readStream(PICTURES);
        } catch (FileNotFoundException e) {
            pendingRecords = null;
        }
    }

    /**
     * Reads the records of the document stream that the chain of user edits starting at the user
     * edit atom at offset refers to (the latest version of each persist object, the user edit
     * atoms and the persist directories), in the order of their offsets.
     */
    public static DocumentRecord2[] readRecordsAt(MappedFile file, int offset) {
        ByteBuffer b = file.getBuffer();
        TreeMap<Integer, Integer> offsets = collectOffsets(b, offset);
        List<DocumentRecord2> list = new ArrayList<DocumentRecord2>();
        for (int position : offsets.keySet()) {
            DocumentRecord2 record = readRecord(b, position);
            if (record != null) {
                list.add(record);
            }
        }
        return list.toArray(new DocumentRecord2[list.size()]);
    }

    /** Indexes the records by the persist ids that the persist directories give them. */
    public void buildIndex() {
        persistIndex.clear();
        TreeMap<Integer, Integer> offsets =
                collectOffsets(mappedFile.getBuffer(), (int) currentUser.getOffset());
        int i = 0;
        for (Map.Entry<Integer, Integer> entry : offsets.entrySet()) {
            if (i >= records.length) {
                break;
            }
            DocumentRecord2 record = records[i++];
            record.setOffset(entry.getKey());
            if (entry.getValue() >= 0) {
                persistIndex.put(entry.getValue(), record);
            }
        }
    }

    public CurrentUserAtom getCurrentUser() {
        return currentUser;
    }

    /** The mapped "PowerPoint Document" stream. */
    public MappedFile getContents() {
        return mappedFile;
    }

    /** The record at offset of the "PowerPoint Document" stream, or null when none lies there. */
    public DocumentRecord2 readRecordAt(int offset) {
        ByteBuffer b = mappedFile.getBuffer();
        return recordTypeAt(b, offset) >= 0 ? readRecord(b, offset) : null;
    }

    /** The record with the persist id, or null. */
    public DocumentRecord2 getPersistRecord(int persistId) {
        return persistIndex.get(persistId);
    }

    /**
     * Gives a record not in the file yet (a slide inserted since reading) the next persist id:
     * the record goes before the last persist directory, which gets an entry for it (its offset
     * is set when the document is measured for writing), and the user edit atoms are told the
     * highest id now used. Returns the persist id.
     */
    public int addPersistRecord(DocumentRecord2 record) {
        int persistId = 0;
        for (Integer id : persistIndex.keySet()) {
            persistId = Math.max(persistId, id);
        }
        int directory = records.length;
        for (int i = 0; i < records.length; i++) {
            if (records[i] instanceof PersistPointerRecord) {
                directory = i;
                for (int id : ((PersistPointerRecord) records[i]).getSlideIds()) {
                    persistId = Math.max(persistId, id);
                }
            }
        }
        persistId++;
        DocumentRecord2[] grown = new DocumentRecord2[records.length + 1];
        System.arraycopy(records, 0, grown, 0, directory);
        grown[directory] = record;
        System.arraycopy(records, directory, grown, directory + 1, records.length - directory);
        records = grown;
        if (directory + 1 < records.length) {
            ((PersistPointerRecord) records[directory + 1]).addEntry(persistId, 0);
        }
        for (DocumentRecord2 r : records) {
            if (r instanceof UserEditAtom) {
                ((UserEditAtom) r).raisePersistIdSeed(persistId);
            }
        }
        persistIndex.put(persistId, record);
        return persistId;
    }

    /** Puts the new record in the place of the old one among the records and in the persist index. */
    public void replaceRecord(DocumentRecord2 old, DocumentRecord2 record) {
        for (int i = 0; i < records.length; i++) {
            if (records[i] == old) {
                records[i] = record;
            }
        }
        for (Map.Entry<Integer, DocumentRecord2> entry : persistIndex.entrySet()) {
            if (entry.getValue() == old) {
                entry.setValue(record);
            }
        }
    }

    /**
     * Reads the picture records of the "Pictures" stream into {@link #imageData}; each picture's
     * bytes (metafiles decompressed) go to a temp file.
     */
    public void readPendingRecords(byte[] pictures) throws IOException {
        ByteBuffer b = ByteBuffer.wrap(pictures).order(ByteOrder.LITTLE_ENDIAN);
        List<ImageData> list = new ArrayList<ImageData>();
        int pos = 0;
        while (pos + 8 <= pictures.length) {
            int options = b.getShort(pos) & 0xFFFF;
            int type = b.getShort(pos + 2) & 0xFFFF;
            int length = b.getInt(pos + 4);
            if (length < 0 || pos + 8 + length > pictures.length) {
                break;
            }
            int blipType = type - BLIP_FIRST;
            int instance = options >> 4;
            if (blipType >= 2 && blipType <= 18) {
                ImageData image = ImageData.create(blipType, false);
                image.setOffset(pos);
                image.size = length;
                int data = pos + 8 + ((instance & 1) != 0 ? 32 : 16);
                byte[] bytes;
                if (blipType <= 4) {
                    // Metafile: header with sizes, bounds and compression, then the bytes.
                    int rawSize = b.getInt(data);
                    image.width = b.getInt(data + 12) - b.getInt(data + 4);
                    image.height = b.getInt(data + 16) - b.getInt(data + 8);
                    int savedSize = b.getInt(data + 28);
                    boolean compressed = b.get(data + 32) == 0;
                    int start = data + 34;
                    savedSize = Math.min(savedSize, pos + 8 + length - start);
                    bytes = compressed ? inflate(pictures, start, savedSize, rawSize)
                            : java.util.Arrays.copyOfRange(pictures, start, start + savedSize);
                } else {
                    // Bitmap: one tag byte, then the bytes.
                    bytes = java.util.Arrays.copyOfRange(pictures, data + 1, pos + 8 + length);
                }
                image.dataSize = bytes.length;
                image.setPath(TempStorage.writeStreamToTemp(new ByteArrayInputStream(bytes)));
                list.add(image);
            }
            pos += 8 + length;
        }
        imageData = list.toArray(new ImageData[list.size()]);
    }

    private static byte[] inflate(byte[] data, int offset, int length, int rawSize) throws IOException {
        Inflater inflater = new Inflater();
        inflater.setInput(data, offset, length);
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(rawSize, 64));
        byte[] buffer = new byte[4096];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, n);
            }
        } catch (java.util.zip.DataFormatException e) {
            throw new IOException(e);
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }

    /**
     * Writes the document: the records as the "PowerPoint Document" stream (each user edit atom
     * pointing at the new offsets of the previous user edit and of the persist directory before
     * it), the current user atom pointing at the last user edit, and the pictures.
     */
    public void write(OutputStream out) throws IOException {
        ByteArrayOutputStream document = new ByteArrayOutputStream();
        int lastUserEdit = 0;
        int lastPersistDirectory = 0;
        boolean hasUserEdit = false;
        for (DocumentRecord2 record : records) {
            int position = document.size();
            if (record.getRecordType() == PERSIST_PTR_BLOCK) {
                lastPersistDirectory = position;
            } else if (record instanceof UserEditAtom) {
                ((UserEditAtom) record).setLastEditOffset(hasUserEdit ? lastUserEdit : 0);
                ((UserEditAtom) record).setPersistPtrOffset(lastPersistDirectory);
                lastUserEdit = position;
                hasUserEdit = true;
            }
            record.setOffset(position);
            record.writeTo(document);
        }
        stream.putStream(DOCUMENT, document.toByteArray());

        if (currentUser == null) {
            currentUser = new CurrentUserAtom();
        }
        currentUser.setOffset(lastUserEdit);
        stream.putStream(CURRENT_USER, currentUser.toByteArray());

        if (imageData.length > 0 || pendingRecords != null) {
            stream.putStream(PICTURES, writePictures());
        }
        stream.writeTo(out);
    }

    /** The "Pictures" stream: a blip record for each picture, its offset noted on the picture. */
    private byte[] writePictures() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (ImageData image : imageData) {
            byte[] bytes = readFile(image);
            byte[] uid = image.data != null ? image.data : new byte[16];
            ByteArrayOutputStream payload = new ByteArrayOutputStream();
            payload.write(uid, 0, 16);
            if (image.type <= 4) {
                byte[] compressed = ImageData.readRecord(bytes, 0, bytes.length);
                ByteBuffer header = ByteBuffer.allocate(34).order(ByteOrder.LITTLE_ENDIAN);
                header.putInt(bytes.length);
                header.putInt(0).putInt(0).putInt(image.width).putInt(image.height);
                header.putInt(image.width * 12700).putInt(image.height * 12700);
                header.putInt(compressed.length);
                header.put((byte) 0).put((byte) 0xFE);
                payload.write(header.array());
                payload.write(compressed);
            } else {
                payload.write(0xFF);
                payload.write(bytes);
            }
            byte[] body = payload.toByteArray();
            ByteBuffer header = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
            header.putShort((short) (blipInstance(image.type) << 4));
            header.putShort((short) (BLIP_FIRST + image.type));
            header.putInt(body.length);
            image.setOffset(out.size());
            image.size = body.length;
            out.write(header.array());
            out.write(body);
        }
        return out.toByteArray();
    }

    /** The record instance of a picture with one unique id, by blip type. */
    private static int blipInstance(int type) {
        switch (type) {
            case 2:
                return 0x3D4;
            case 3:
                return 0x216;
            case 4:
                return 0x542;
            case 5:
                return 0x46A;
            case 6:
                return 0x6E0;
            case 7:
                return 0x7A8;
            default:
                return 0x6E4;
        }
    }

    private static byte[] readFile(ImageData image) throws IOException {
        java.io.File file = image.getFile();
        if (file == null) {
            return new byte[0];
        }
        return java.nio.file.Files.readAllBytes(file.toPath());
    }

    /**
     * The offsets of the records the user edit chain starting at offset refers to, each with its
     * persist id (-1 for user edit atoms and persist directories). A newer edit's entry for a
     * persist id hides an older one. When no user edit atom lies at offset, the last one of the
     * stream is taken.
     */
    private static TreeMap<Integer, Integer> collectOffsets(ByteBuffer b, int offset) {
        TreeMap<Integer, Integer> offsets = new TreeMap<Integer, Integer>();
        Map<Integer, Integer> seen = new HashMap<Integer, Integer>();
        int edit = recordTypeAt(b, offset) == USER_EDIT_ATOM ? offset : lastUserEdit(b);
        while (edit >= 0 && recordTypeAt(b, edit) == USER_EDIT_ATOM && !offsets.containsKey(edit)) {
            offsets.put(edit, -1);
            int previous = b.getInt(edit + 8 + 8);
            int directory = b.getInt(edit + 8 + 12);
            if (recordTypeAt(b, directory) == PERSIST_PTR_BLOCK) {
                offsets.put(directory, -1);
                int length = b.getInt(directory + 4);
                int pos = directory + 8;
                int end = Math.min(b.limit(), pos + length);
                while (pos + 4 <= end) {
                    int info = b.getInt(pos);
                    int id = info & 0xFFFFF;
                    int count = (info >>> 20) & 0xFFF;
                    pos += 4;
                    for (int k = 0; k < count && pos + 4 <= end; k++, pos += 4) {
                        int persistId = id + k;
                        if (!seen.containsKey(persistId)) {
                            seen.put(persistId, b.getInt(pos));
                        }
                    }
                }
            }
            edit = previous > 0 ? previous : -1;
        }
        for (Map.Entry<Integer, Integer> entry : seen.entrySet()) {
            if (recordTypeAt(b, entry.getValue()) >= 0) {
                offsets.put(entry.getValue(), entry.getKey());
            }
        }
        return offsets;
    }

    /** The offset of the last top-level user edit atom of the stream, or -1. */
    private static int lastUserEdit(ByteBuffer b) {
        int last = -1;
        int pos = 0;
        while (pos + 8 <= b.limit()) {
            int length = b.getInt(pos + 4);
            if (length < 0) {
                break;
            }
            if ((b.getShort(pos + 2) & 0xFFFF) == USER_EDIT_ATOM) {
                last = pos;
            }
            pos += 8 + length;
        }
        return last;
    }

    /** The record type at offset, or -1 when no whole record header lies there. */
    private static int recordTypeAt(ByteBuffer b, int offset) {
        if (offset < 0 || offset + 8 > b.limit()) {
            return -1;
        }
        return b.getShort(offset + 2) & 0xFFFF;
    }

    private static DocumentRecord2 readRecord(ByteBuffer b, int offset) {
        int length = b.getInt(offset + 4);
        if (length < 0) {
            return null;
        }
        length = Math.min(length, b.limit() - offset - 8);
        byte[] bytes = new byte[8 + length];
        ByteBuffer src = b.duplicate();
        src.position(offset);
        src.get(bytes);
        int options = (bytes[0] & 0xFF) | ((bytes[1] & 0xFF) << 8);
        int type = (bytes[2] & 0xFF) | ((bytes[3] & 0xFF) << 8);
        return DocumentRecord2.create(options, type, bytes, 8, length);
    }
}
