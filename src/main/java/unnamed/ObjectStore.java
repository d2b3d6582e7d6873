/*
 * Gives access to the objects of a PDF file held in a byte array. The constructor follows
 * startxref and each /Prev through xref tables and streams, newest first, into one XRefTable in
 * which the first entry set for a number wins, and scans the file instead when that fails or
 * yields no /Root. fetch parses an object at its offset, or inside an object stream through a
 * second ObjectStore over the decoded data that shares the owner's table, and caches it. Once
 * authenticate accepts a password, strings and streams are decrypted as they are read and encrypt
 * prepares data written back.
 */
package unnamed;

import com.qo.android.am.pdflib.pdf.DamagedException;
import com.qo.android.am.pdflib.pdf.PDFDict;
import com.qo.android.am.pdflib.pdf.PDFRef;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * The objects of one PDF file: a lexer and parser for PDF object syntax, the cross-reference
 * data (classic xref tables, xref streams and hybrid files, following /Prev), object streams, and
 * stream decoding (FlateDecode with PNG/TIFF predictors, ASCIIHexDecode, ASCII85Decode). Objects
 * are parsed on first use and cached. A file whose xref data cannot be read is reconstructed by
 * scanning it for "n g obj" headers. Encrypted files (standard security handler, RC4 and
 * AES-128) are read once {@link #authenticate(String)} has accepted a password.
 */
public final class ObjectStore {

    /** The cross-reference entries, indexed by object number. */
    public static final class XRefTable {
        /**
         * The length of all four parallel arrays; grow is where it changes.
         */
        public int capacity;
        /** 0 free, 1 in use at an offset, 2 stored in an object stream. */
        public byte[] inUse;
        public short[] generations;
        /** The byte offset, or for type 2 the number of the object stream. */
        public int[] offsets;
        /** For type 2 entries, the index inside the object stream. */
        public int[] streamIndexes;

        /**
         * Starts from empty arrays and lets grow allocate them, so capacity and the arrays are set
         * in a single place.
         */
        XRefTable(int capacity) {
            this.capacity = 0;
            this.inUse = new byte[0];
            this.generations = new short[0];
            this.offsets = new int[0];
            this.streamIndexes = new int[0];
            grow(capacity);
        }

        /** Makes room for at least the given number of entries. */
        public void grow(int size) {
            // The table never shrinks; old entries are copied over and new slots start at zero,
            // which setEntry reads as unset.
            if (size <= capacity) {
                return;
            }
            byte[] newInUse = new byte[size];
            short[] newGens = new short[size];
            int[] newOffsets = new int[size];
            int[] newIndexes = new int[size];
            System.arraycopy(inUse, 0, newInUse, 0, capacity);
            System.arraycopy(generations, 0, newGens, 0, capacity);
            System.arraycopy(offsets, 0, newOffsets, 0, capacity);
            System.arraycopy(streamIndexes, 0, newIndexes, 0, capacity);
            inUse = newInUse;
            generations = newGens;
            offsets = newOffsets;
            streamIndexes = newIndexes;
            capacity = size;
        }

        /** The number of object numbers the file uses (the highest used number plus one). */
        public int getCount() {
            // Walks down from the top past slots whose type and generation are both 0, stopping at
            // slot 0; with capacity 16 and object 9 the highest set slot, it gives 10.
            int i = capacity - 1;
            while (i > 0 && inUse[i] == 0 && generations[i] == 0) {
                i--;
            }
            return i + 1;
        }
    }

    /**
     * The whole file, or for an inner store the decoded object-stream data; pos and every offset
     * index into it.
     */
    private final byte[] buf;
    /**
     * Parsed objects keyed by object number alone; authenticate and reconstruct empty it and
     * forget removes one entry.
     */
    private final Hashtable<Integer, Object> cache = new Hashtable<Integer, Object>();
    /**
     * For each object stream number, the offsets of its members relative to /First, filled by
     * readFromObjectStream on first use.
     */
    private final Hashtable<Integer, int[]> objStreamOffsets = new Hashtable<Integer, int[]>();
    /**
     * For each object stream number, its /First value, stored beside the offsets.
     */
    private final Hashtable<Integer, Integer> objStreamFirst = new Hashtable<Integer, Integer>();
    /**
     * The lexer cursor into buf; every token read moves it, so callers set it before parsing.
     */
    private int pos;

    /**
     * Inner stores over object-stream data share this table by reference; reconstruct replaces it
     * with a new one.
     */
    public XRefTable xrefTable;
    /** The trailer dictionary of the newest section. */
    public PDFDict trailer;
    /**
     * The catalog reference from the newest trailer, or one reconstruct found; the constructor
     * throws when it stays null.
     */
    public PDFRef rootRef;
    /** The offset of the newest xref section, which a saved update names as /Prev. */
    public int prevXref;
    /** 0 classic xref table, 1 xref stream, 2 hybrid (table with /XRefStm). */
    public int xrefType;
    /**
     * Set from the trailer finally chosen; reading the content of such a file still needs
     * authenticate.
     */
    public boolean encrypted;

    /**
     * Reads the cross-reference data of a whole PDF file held in memory.
     *
     * @throws DamagedException when neither the xref data nor a scan of the file finds a catalog
     */
    public ObjectStore(byte[] data) throws DamagedException {
        this.buf = data;
        // Sixteen slots to start; setEntry and reconstruct grow the table as higher object numbers
        // appear.
        this.xrefTable = new XRefTable(16);
        boolean ok;
        // Any runtime failure while following the chain, such as a failed cast in an xref stream
        // dictionary, counts as unreadable xref data.
        try {
            ok = readXrefChain();
        } catch (RuntimeException e) {
            ok = false;
        }
        // A chain that reads but names no catalog is rebuilt as well.
        if (!ok || rootRef == null) {
            reconstruct();
        }
        if (rootRef == null) {
            throw new DamagedException();
        }
        // Set after a possible reconstruct, so it reflects whichever trailer was kept.
        encrypted = trailer != null && trailer.get("/Encrypt") != null;
    }

    public XRefTable getXrefTable() {
        return xrefTable;
    }

    /** A reference for the object number, with the generation the xref table holds for it. */
    public PDFRef createRef(int num) {
        // Object numbers past the table get generation 0.
        int gen = num < xrefTable.capacity ? xrefTable.generations[num] : 0;
        return new PDFRef(num, gen);
    }

    /** The object a reference names, parsed on first use; null when it is missing or free. */
    public synchronized Object fetch(PDFRef ref) {
        if (ref == null) {
            return null;
        }
        int num = ref.getNum();
        Integer key = Integer.valueOf(num);
        Object cached = cache.get(key);
        // A hit is returned without looking at the reference's generation.
        if (cached != null) {
            return cached;
        }
        // Negative numbers and numbers past the table give null without moving pos.
        if (num < 0 || num >= xrefTable.capacity) {
            return null;
        }
        Object obj = null;
        try {
            // Type 1 reads at a file offset; type 2 reads the entry's index inside the object
            // stream whose number the offsets slot holds; a free entry leaves null.
            if (xrefTable.inUse[num] == 1) {
                obj = readObjectAt(xrefTable.offsets[num]);
            } else if (xrefTable.inUse[num] == 2) {
                obj = readFromObjectStream(xrefTable.offsets[num], xrefTable.streamIndexes[num]);
            }
        } catch (RuntimeException e) {
            obj = null;
        }
        // Null is not cached, so a missing object is looked up again on every fetch.
        if (obj != null) {
            cache.put(key, obj);
        }
        return obj;
    }

    /** Same as {@link #fetch(PDFRef)}. */
    public Object get(PDFRef ref) {
        return fetch(ref);
    }

    /** Follows an indirect reference; any other value is returned as it is. */
    public Object resolve(Object value) {
        return value instanceof PDFRef ? fetch((PDFRef) value) : value;
    }

    /** Forgets a parsed object, so that the next fetch reads it again. */
    public synchronized void forget(int num) {
        // The xref entry stays, so the next fetch parses the object again from the file.
        cache.remove(Integer.valueOf(num));
    }

    /**
     * Data written into this file for an object: encrypted with the object's key (RC4, or AES
     * with a random initialisation vector) when the file is encrypted, else as it is.
     */
    public byte[] encrypt(byte[] data, int num, int gen) {
        // Without a file key, that is for an unencrypted file or before authenticate succeeds, the
        // same array comes back unchanged.
        if (fileKey == null) {
            return data;
        }
        // Each object has its own key, made from its number and generation.
        byte[] key = objectKey(num, gen);
        if (!aes) {
            return rc4(key, data);
        }
        try {
            // AES output puts a fresh random 16-byte IV in front of the padded ciphertext, the
            // layout decrypt reads: 10 bytes of data become 16 + 16 = 32 bytes.
            byte[] iv = new byte[16];
            new java.security.SecureRandom().nextBytes(iv);
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"),
                    new javax.crypto.spec.IvParameterSpec(iv));
            byte[] body = c.doFinal(data);
            byte[] out = new byte[16 + body.length];
            System.arraycopy(iv, 0, out, 0, 16);
            System.arraycopy(body, 0, out, 16, body.length);
            return out;
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- standard security handler (revisions 2 to 4: RC4 and AES-128) ----

    private static final byte[] PAD = {
        (byte) 0x28, (byte) 0xBF, (byte) 0x4E, (byte) 0x5E, (byte) 0x4E, (byte) 0x75, (byte) 0x8A, (byte) 0x41,
        (byte) 0x64, (byte) 0x00, (byte) 0x4E, (byte) 0x56, (byte) 0xFF, (byte) 0xFA, (byte) 0x01, (byte) 0x08,
        (byte) 0x2E, (byte) 0x2E, (byte) 0x00, (byte) 0xB6, (byte) 0xD0, (byte) 0x68, (byte) 0x3E, (byte) 0x80,
        (byte) 0x2F, (byte) 0x0C, (byte) 0xA9, (byte) 0xFE, (byte) 0x64, (byte) 0x53, (byte) 0x69, (byte) 0x7A
    };

    /**
     * Set only when authenticate succeeds, 5 to 16 bytes long; while it is null nothing is
     * decrypted or encrypted.
     */
    private byte[] fileKey;
    /**
     * The key of the object being read; readObjectAt sets it and restores the previous one
     * afterwards, and string and stream decryption use it.
     */
    private byte[] objKey;
    /**
     * True when the crypt filter named by /StmF has /CFM /AESV2; it also changes objectKey and
     * decrypt.
     */
    private boolean aes;
    /**
     * Stays true unless a V 4 dictionary has /EncryptMetadata false; then /Metadata streams are
     * not decrypted and the key hash gains four extra bytes.
     */
    private boolean encryptMetadata = true;

    /**
     * Opens an encrypted file with a user password ("" when none is given): the file key is
     * derived and checked against /U. Returns false when the password is wrong or the security
     * handler is not the standard one of revisions 2 to 4.
     */
    public synchronized boolean authenticate(String password) {
        // An unencrypted file or an /Encrypt that is not a dictionary gives false.
        Object e = trailer != null ? trailer.getResolved("/Encrypt") : null;
        if (!(e instanceof PDFDict)) {
            return false;
        }
        PDFDict enc = (PDFDict) e;
        if (!"/Standard".equals(enc.get("/Filter"))) {
            return false;
        }
        // A missing /V reads as 0, which fails the range check; a missing /R reads as 2.
        int v = intOf(enc.get("/V"), 0);
        int r = intOf(enc.get("/R"), 2);
        if (r < 2 || r > 4 || v < 1 || v > 4) {
            return false;
        }
        // V 1 means a 40-bit key; otherwise /Length in bits, 40 when absent.
        int length = v == 1 ? 40 : intOf(enc.get("/Length"), 40);
        boolean useAes = false;
        // For V 4 the crypt filter named by /StmF decides AES or RC4 and the key length.
        if (v == 4) {
            Object cf = enc.getResolved("/CF");
            Object stmf = enc.get("/StmF");
            if (cf instanceof PDFDict && stmf instanceof String) {
                Object filter = ((PDFDict) cf).getResolved((String) stmf);
                if (filter instanceof PDFDict) {
                    Object cfm = ((PDFDict) filter).get("/CFM");
                    useAes = "/AESV2".equals(cfm);
                    // A filter /Length of at most 32 is taken as bytes and multiplied by 8, a
                    // larger one as bits: 16 gives 128 and 128 stays 128; absent means 16 bytes.
                    length = intOf(((PDFDict) filter).get("/Length"), 16) * (intOf(((PDFDict) filter).get("/Length"), 16) <= 32 ? 8 : 1);
                }
            }
            Object em = enc.get("/EncryptMetadata");
            encryptMetadata = !Boolean.FALSE.equals(em);
        }
        // Key length in bytes, clamped to 5..16: 40 bits give 5, 128 bits give 16, and anything
        // longer still gives 16.
        int n = Math.max(5, Math.min(16, length / 8));
        byte[] o = raw(enc.get("/O"));
        byte[] u = raw(enc.get("/U"));
        // /P defaults to -1 and enters the hash as four bytes, low byte first.
        int p = intOf(enc.get("/P"), -1);
        // Only the first /ID element is used; without /ID it adds no bytes.
        byte[] id = new byte[0];
        Object ids = trailer.getResolved("/ID");
        if (ids instanceof PdfArray2 && ((PdfArray2) ids).size() > 0) {
            id = raw(((PdfArray2) ids).get(0));
        }
        try {
            // The key digest covers the padded password, at most 32 bytes of /O, /P, the first ID
            // and, for R 4 without metadata encryption, four 0xFF bytes.
            java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
            md5.update(padded(password));
            md5.update(o, 0, Math.min(32, o.length));
            md5.update(new byte[] {(byte) p, (byte) (p >> 8), (byte) (p >> 16), (byte) (p >> 24)});
            md5.update(id);
            if (r >= 4 && !encryptMetadata) {
                md5.update(new byte[] {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF});
            }
            byte[] key = md5.digest();
            // Revision 3 and up hash the first n bytes of the digest 50 more times.
            if (r >= 3) {
                for (int i = 0; i < 50; i++) {
                    md5.reset();
                    md5.update(key, 0, n);
                    key = md5.digest();
                }
            }
            // The file key is the first n bytes of the final digest.
            byte[] k = new byte[n];
            System.arraycopy(key, 0, k, 0, n);
            boolean ok;
            // Revision 2: RC4 of PAD under the key must equal the 32 bytes of /U.
            if (r == 2) {
                ok = java.util.Arrays.equals(rc4(k, PAD), java.util.Arrays.copyOf(u, 32));
            } else {
                // Revisions 3 and 4: the MD5 of PAD and the first ID is encrypted with the key,
                // then 19 more times with the key bytes XORed with 1 to 19, and only the first 16
                // bytes of /U are compared.
                md5.reset();
                md5.update(PAD);
                md5.update(id);
                byte[] check = rc4(k, md5.digest());
                for (int i = 1; i <= 19; i++) {
                    byte[] ki = new byte[n];
                    for (int j = 0; j < n; j++) {
                        ki[j] = (byte) (k[j] ^ i);
                    }
                    check = rc4(ki, check);
                }
                // A /U shorter than 16 bytes fails the check.
                ok = u.length >= 16 && java.util.Arrays.equals(check, java.util.Arrays.copyOf(u, 16));
            }
            if (!ok) {
                return false;
            }
            // State changes only after a match, so a wrong password leaves the store as it was.
            fileKey = k;
            aes = useAes;
            // Objects read before the key was known are read again, decrypted.
            cache.clear();
            // Object stream offsets may have been read from undecrypted data, so they are dropped
            // too.
            objStreamOffsets.clear();
            objStreamFirst.clear();
            return true;
        } catch (java.security.NoSuchAlgorithmException ex) {
            // A runtime without MD5 counts as a refused password.
            return false;
        }
    }

    /**
     * Null and non-numbers give the default.
     */
    private static int intOf(Object o, int def) {
        return o instanceof Number ? ((Number) o).intValue() : def;
    }

    /**
     * Only a PdfString gives bytes, one per char with its low 8 bits; anything else, null
     * included, gives an empty array.
     */
    private static byte[] raw(Object o) {
        String s = o instanceof PdfString ? ((PdfString) o).value : "";
        byte[] b = new byte[s.length()];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) s.charAt(i);
        }
        return b;
    }

    /**
     * The password's ISO-8859-1 bytes, cut at 32, are filled up to 32 bytes from the start of PAD;
     * an empty password gives PAD itself.
     */
    private static byte[] padded(String password) {
        byte[] out = new byte[32];
        byte[] pw = password.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
        int n = Math.min(32, pw.length);
        System.arraycopy(pw, 0, out, 0, n);
        System.arraycopy(PAD, 0, out, n, 32 - n);
        return out;
    }

    /** The key of one object (algorithm 1 of the standard security handler). */
    private byte[] objectKey(int num, int gen) {
        try {
            java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
            // The hash covers the file key, the low three bytes of the number, the low two of the
            // generation and, in AES mode, four fixed extra bytes; the key is the first min(n + 5,
            // 16) bytes, so a 5-byte file key gives 10 bytes and a 16-byte one gives 16.
            md5.update(fileKey);
            md5.update(new byte[] {(byte) num, (byte) (num >> 8), (byte) (num >> 16), (byte) gen, (byte) (gen >> 8)});
            if (aes) {
                md5.update(new byte[] {0x73, 0x41, 0x6C, 0x54});
            }
            byte[] d = md5.digest();
            return java.util.Arrays.copyOf(d, Math.min(fileKey.length + 5, 16));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * RC4: the key schedule over 256 entries, then XOR with the keystream; a new state per call
     * means the same key applied twice gives the input back, so it serves both directions.
     */
    private static byte[] rc4(byte[] key, byte[] data) {
        int[] st = new int[256];
        for (int i = 0; i < 256; i++) {
            st[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + st[i] + (key[i % key.length] & 0xFF)) & 0xFF;
            int t = st[i];
            st[i] = st[j];
            st[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int k = 0, i = 0, j = 0; k < data.length; k++) {
            i = (i + 1) & 0xFF;
            j = (j + st[i]) & 0xFF;
            int t = st[i];
            st[i] = st[j];
            st[j] = t;
            out[k] = (byte) (data[k] ^ st[(st[i] + st[j]) & 0xFF]);
        }
        return out;
    }

    /** Decrypts data of the object being read (RC4, or AES with the IV in front). */
    private byte[] decrypt(byte[] data) {
        // The IV is the first 16 bytes of AES data and the rest is ciphertext.
        if (!aes) {
            return rc4(objKey, data);
        }
        // AES data shorter than IV plus one block, or not a multiple of 16, gives an empty result,
        // as does any padding or cipher error.
        if (data.length < 32 || data.length % 16 != 0) {
            return new byte[0];
        }
        try {
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(objKey, "AES"),
                    new javax.crypto.spec.IvParameterSpec(data, 0, 16));
            return c.doFinal(data, 16, data.length - 16);
        } catch (java.security.GeneralSecurityException e) {
            return new byte[0];
        }
    }

    /**
     * Strings carry one byte per char, so they are narrowed to bytes, decrypted and widened back
     * without any charset.
     */
    private String decryptString(String raw) {
        byte[] d = decrypt(toBytes(raw));
        StringBuilder sb = new StringBuilder(d.length);
        for (byte b : d) {
            sb.append((char) (b & 0xFF));
        }
        return sb.toString();
    }

    /** The bytes of a string written into this file for an object (see {@link #encrypt(byte[], int, int)}). */
    public byte[] encrypt(String s, int num, int gen) {
        return encrypt(toBytes(s), num, gen);
    }

    /** A string written as a PDF literal string into this file for an object. */
    public byte[] encryptString(String s, int num, int gen) {
        // The encrypted bytes become a literal string: parentheses and backslashes get a backslash
        // in front, CR is written as the two characters backslash and r, and other bytes go
        // through as they are.
        byte[] data = encrypt(toBytes(s), num, gen);
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length + 2);
        out.write('(');
        for (byte b : data) {
            if (b == '(' || b == ')' || b == '\\') {
                out.write('\\');
            } else if (b == '\r') {
                out.write('\\');
                out.write('r');
                continue;
            }
            out.write(b);
        }
        out.write(')');
        return out.toByteArray();
    }

    /**
     * Keeps the low 8 bits of each char, the reverse of the widening in decryptString.
     */
    private static byte[] toBytes(String s) {
        byte[] out = new byte[s.length()];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) s.charAt(i);
        }
        return out;
    }

    /** The decoded data of a stream object (its filters applied). */
    public byte[] decodeStream(PdfMetadata stream) {
        PDFDict dict = stream.getDict();
        byte[] data = stream.getRawData();
        Object filter = dict.getResolved("/Filter");
        Object params = dict.getResolved("/DecodeParms");
        // Without /Filter the bytes come back as readObjectBody stored them, already decrypted.
        if (filter == null) {
            return data;
        }
        // A filter array is applied in order, each filter with the /DecodeParms element at the
        // same index, or with the single /DecodeParms value when that is not an array.
        if (filter instanceof PdfArray2) {
            PdfArray2 filters = (PdfArray2) filter;
            for (int i = 0; i < filters.size(); i++) {
                Object p = params instanceof PdfArray2 ? ((PdfArray2) params).get(i) : params;
                data = applyFilter((String) filters.get(i), data, p instanceof PDFDict ? (PDFDict) p : null);
            }
            return data;
        }
        return applyFilter((String) filter, data, params instanceof PDFDict ? (PDFDict) params : null);
    }

    /**
     * Full and abbreviated filter names are both accepted; only Flate output goes through the
     * predictor step.
     */
    private byte[] applyFilter(String name, byte[] data, PDFDict params) {
        if ("/FlateDecode".equals(name) || "/Fl".equals(name)) {
            return predict(inflate(data), params);
        }
        if ("/ASCIIHexDecode".equals(name) || "/AHx".equals(name)) {
            return asciiHex(data);
        }
        if ("/ASCII85Decode".equals(name) || "/A85".equals(name)) {
            return ascii85(data);
        }
        // Image filters (DCT, CCITT, JBIG2, JPX) and LZW are left to the page renderer.
        return data;
    }

    /**
     * Stops at the end of the compressed stream, or when nothing comes out and more input or a
     * dictionary is needed; a DataFormatException keeps what was produced so far.
     */
    private static byte[] inflate(byte[] data) {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        // Initial capacity is only a guess of three times the input.
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 3 + 16);
        byte[] chunk = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(chunk);
                if (n == 0) {
                    if (inflater.needsInput() || inflater.needsDictionary()) {
                        break;
                    }
                }
                out.write(chunk, 0, n);
            }
        } catch (DataFormatException e) {
            // Keeps what was inflated before the damaged part.
        } finally {
            // end frees the inflater's native state on every path.
            inflater.end();
        }
        return out.toByteArray();
    }

    private static int intParam(PDFDict params, String key, int def) {
        Object v = params.getResolved(key);
        return v instanceof Number ? ((Number) v).intValue() : def;
    }

    private static byte[] predict(byte[] data, PDFDict params) {
        if (params == null) {
            return data;
        }
        int predictor = intParam(params, "/Predictor", 1);
        // Values below 10 leave the data unchanged; from 10 up every row starts with its own
        // filter type byte.
        if (predictor < 10) {
            return data;
        }
        int colors = intParam(params, "/Colors", 1);
        int bits = intParam(params, "/BitsPerComponent", 8);
        int columns = intParam(params, "/Columns", 1);
        // bpp is whole bytes per pixel, at least 1, and rowLen the bytes per row rounded up: 8-bit
        // RGB with /Columns 100 gives bpp 3 and rowLen 300, 1-bit gray with 10 columns gives bpp 1
        // and rowLen 2.
        int bpp = Math.max(1, colors * bits / 8);
        int rowLen = (columns * colors * bits + 7) / 8;
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
        // prev starts as zeros, which serve as the row above the first.
        byte[] prev = new byte[rowLen];
        byte[] row = new byte[rowLen];
        // Each row takes rowLen + 1 bytes, the type byte plus its data; a last row shorter than
        // that copies only what remains.
        for (int p = 0; p + rowLen < data.length + 1 && p < data.length; p += rowLen + 1) {
            int type = data[p] & 0xff;
            int n = Math.min(rowLen, data.length - p - 1);
            System.arraycopy(data, p + 1, row, 0, n);
            for (int i = 0; i < rowLen; i++) {
                // left and upLeft are 0 within the first bpp bytes of a row.
                int left = i >= bpp ? row[i - bpp] & 0xff : 0;
                int up = prev[i] & 0xff;
                int upLeft = i >= bpp ? prev[i - bpp] & 0xff : 0;
                int x = row[i] & 0xff;
                // Type 0 and unknown types keep the byte; 1 adds left, 2 adds up, 3 adds the floor
                // of their mean, 4 adds the Paeth pick; the sum wraps to a byte when stored.
                switch (type) {
                    case 1: x += left; break;
                    case 2: x += up; break;
                    case 3: x += (left + up) / 2; break;
                    case 4: {
                        int pa = Math.abs(up - upLeft);
                        int pb = Math.abs(left - upLeft);
                        int pc = Math.abs(left + up - 2 * upLeft);
                        // Ties go to left, then up: left 10, up 20, upLeft 15 give pa 5, pb 5 and
                        // pc 0, so upLeft is added.
                        x += (pa <= pb && pa <= pc) ? left : (pb <= pc ? up : upLeft);
                        break;
                    }
                    default: break;
                }
                row[i] = (byte) x;
            }
            out.write(row, 0, rowLen);
            // The buffers swap, so the decoded row becomes prev without a copy.
            byte[] t = prev;
            prev = row;
            row = t;
        }
        return out.toByteArray();
    }

    private static byte[] asciiHex(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 2);
        int hi = -1;
        for (byte b : data) {
            // '>' ends the data; whitespace and any other non-hex byte is skipped.
            if (b == '>') {
                break;
            }
            int d = Character.digit((char) b, 16);
            if (d < 0) {
                continue;
            }
            if (hi < 0) {
                hi = d;
            } else {
                out.write(hi * 16 + d);
                hi = -1;
            }
        }
        // An odd final digit becomes the high nibble with 0 below it, so A> gives 0xA0.
        if (hi >= 0) {
            out.write(hi * 16);
        }
        return out.toByteArray();
    }

    private static byte[] ascii85(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length);
        long tuple = 0;
        int count = 0;
        for (int i = 0; i < data.length; i++) {
            int c = data[i] & 0xff;
            // '~' starts the end marker; z stands for four zero bytes only between groups; bytes
            // outside '!'..'u' are skipped.
            if (c == '~') {
                break;
            }
            if (c == 'z' && count == 0) {
                out.write(0); out.write(0); out.write(0); out.write(0);
                continue;
            }
            if (c < '!' || c > 'u') {
                continue;
            }
            // Five base-85 digits build a 32-bit value that is written high byte first.
            tuple = tuple * 85 + (c - '!');
            if (++count == 5) {
                for (int s = 24; s >= 0; s -= 8) {
                    out.write((int) (tuple >> s) & 0xff);
                }
                tuple = 0;
                count = 0;
            }
        }
        // A final group of c digits is filled up with digit 84 and yields c - 1 bytes, so 3 digits
        // give 2 bytes and a lone digit gives none.
        if (count > 1) {
            for (int k = count; k < 5; k++) {
                tuple = tuple * 85 + 84;
            }
            for (int k = 0; k < count - 1; k++) {
                out.write((int) (tuple >> (24 - 8 * k)) & 0xff);
            }
        }
        return out.toByteArray();
    }

    // ---- cross-reference data ----

    private boolean readXrefChain() {
        // Walks the sections newest first from startxref along /Prev; since setEntry keeps the
        // first value set, a newer section wins over older ones for the same object.
        int start = findStartXref();
        if (start < 0) {
            return false;
        }
        // The offset of the newest section, which an appended update names as its /Prev.
        prevXref = start;
        int offset = start;
        int guard = 0;
        boolean first = true;
        java.util.HashSet<Integer> seen = new java.util.HashSet<Integer>();
        // Stops at an offset of 0 or less, one past the file, an offset already visited, or after
        // 1000 sections.
        while (offset > 0 && offset < buf.length && seen.add(Integer.valueOf(offset)) && guard++ < 1000) {
            PDFDict sectionTrailer;
            pos = offset;
            skipSpace();
            // A section opening with the keyword xref is a classic table; anything else must be an
            // xref stream object at that offset.
            if (matches("xref")) {
                sectionTrailer = readXrefTable();
                if (sectionTrailer == null) {
                    return false;
                }
                // A hybrid table's trailer names an xref stream in /XRefStm; the table is read
                // first, so its entries take precedence over the stream's.
                Object xrefStm = sectionTrailer.get("/XRefStm");
                if (first) {
                    // Only the newest section decides xrefType, trailer and rootRef.
                    xrefType = xrefStm != null ? 2 : 0;
                }
                if (xrefStm instanceof Integer) {
                    PDFDict streamTrailer = readXrefStream(((Integer) xrefStm).intValue());
                    if (streamTrailer == null) {
                        return false;
                    }
                }
            } else {
                sectionTrailer = readXrefStream(offset);
                if (sectionTrailer == null) {
                    return false;
                }
                if (first) {
                    xrefType = 1;
                }
            }
            if (first) {
                trailer = sectionTrailer;
                Object root = sectionTrailer.get("/Root");
                rootRef = root instanceof PDFRef ? (PDFRef) root : null;
                first = false;
            }
            Object prev = sectionTrailer.get("/Prev");
            // A missing or non-numeric /Prev ends the walk.
            offset = prev instanceof Number ? ((Number) prev).intValue() : -1;
        }
        // Any failing section has already returned false, leaving partly filled entries that
        // reconstruct replaces with a new table.
        return trailer != null;
    }

    private int findStartXref() {
        // Searches only the last 2048 bytes, backwards, so the last startxref wins; the token
        // after it must be an integer, else -1.
        int from = Math.max(0, buf.length - 2048);
        for (int i = buf.length - 9; i >= from; i--) {
            if (buf[i] == 's' && regionEquals(i, "startxref")) {
                pos = i + 9;
                ParsedValue v = nextToken();
                return v.type == ParsedValue.INT ? v.intValue : -1;
            }
        }
        return -1;
    }

    /**
     * Compares bytes with chars, so only ASCII patterns can match; a region running outside buf
     * gives false.
     */
    private boolean regionEquals(int at, String s) {
        if (at < 0 || at + s.length() > buf.length) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (buf[at + i] != s.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    private boolean matches(String s) {
        return regionEquals(pos, s);
    }

    /** Sets an entry unless a newer section already did. */
    private void setEntry(int num, int type, int gen, int offset, int index) {
        if (num < 0) {
            return;
        }
        // Growth at least doubles the capacity, so entries set one by one cause little copying in
        // total.
        if (num >= xrefTable.capacity) {
            xrefTable.grow(Math.max(num + 1, xrefTable.capacity * 2));
        }
        // A nonzero field means a newer section already set this number, so the older data is
        // ignored.
        if (xrefTable.inUse[num] != 0 || xrefTable.offsets[num] != 0 || xrefTable.generations[num] != 0) {
            return;
        }
        xrefTable.inUse[num] = (byte) type;
        xrefTable.generations[num] = (short) gen;
        xrefTable.offsets[num] = offset;
        xrefTable.streamIndexes[num] = index;
    }

    private PDFDict readXrefTable() {
        // Skips the keyword xref, then reads subsections of start and count, each followed by
        // count triples of offset, generation and n or f, until trailer.
        pos += 4;
        while (true) {
            skipSpace();
            if (matches("trailer")) {
                pos += 7;
                ParsedValue t = parseValue();
                // A trailer whose value is not a dictionary gives null and fails the chain.
                return t.type == ParsedValue.DICT ? (PDFDict) t.objectValue : null;
            }
            ParsedValue startV = nextToken();
            ParsedValue countV = nextToken();
            if (startV.type != ParsedValue.INT || countV.type != ParsedValue.INT) {
                return null;
            }
            int startNum = startV.intValue;
            for (int i = 0; i < countV.intValue; i++) {
                ParsedValue off = nextToken();
                ParsedValue gen = nextToken();
                ParsedValue kind = nextToken();
                // One malformed entry fails the whole table.
                if (off.type != ParsedValue.INT || gen.type != ParsedValue.INT || kind.type != ParsedValue.KEYWORD) {
                    return null;
                }
                // Every keyword other than n counts as free.
                boolean used = "n".equals(kind.objectValue);
                if (used) {
                    setEntry(startNum + i, 1, gen.intValue, off.intValue, 0);
                } else {
                    setEntry(startNum + i, 0, gen.intValue, 0, 0);
                    if (startNum + i < xrefTable.capacity && xrefTable.generations[startNum + i] == 0) {
                        xrefTable.generations[startNum + i] = (short) gen.intValue;
                    }
                }
            }
        }
    }

    private PDFDict readXrefStream(int offset) {
        // An xref stream is an ordinary object at the offset; readObjectBody never decrypts /XRef
        // streams.
        Object obj = readObjectAt(offset);
        if (!(obj instanceof PdfMetadata)) {
            return null;
        }
        PdfMetadata stream = (PdfMetadata) obj;
        PDFDict dict = stream.getDict();
        if (!"/XRef".equals(dict.get("/Type"))) {
            return null;
        }
        byte[] data = decodeStream(stream);
        Object w = dict.get("/W");
        if (!(w instanceof PdfArray2)) {
            return null;
        }
        PdfArray2 widths = (PdfArray2) w;
        // /W gives the byte widths of the three fields of every entry; a width that is not a
        // number throws.
        int w0 = ((Number) widths.get(0)).intValue();
        int w1 = ((Number) widths.get(1)).intValue();
        int w2 = ((Number) widths.get(2)).intValue();
        int size = ((Number) dict.get("/Size")).intValue();
        Object index = dict.get("/Index");
        int[] ranges;
        if (index instanceof PdfArray2) {
            PdfArray2 idx = (PdfArray2) index;
            ranges = new int[idx.size()];
            for (int i = 0; i < ranges.length; i++) {
                ranges[i] = ((Number) idx.get(i)).intValue();
            }
        } else {
            // Without /Index the stream covers numbers 0 to /Size - 1.
            ranges = new int[] {0, size};
        }
        int p = 0;
        int entryLen = w0 + w1 + w2;
        for (int r = 0; r + 1 < ranges.length; r += 2) {
            // Stops early when the decoded data runs out before the count does.
            for (int i = 0; i < ranges[r + 1] && p + entryLen <= data.length; i++) {
                // A type width of 0 makes every entry type 1; fields are big-endian, so with /W [1
                // 2 1] the bytes 01 03 E8 00 give type 1, offset 1000, generation 0.
                int type = w0 == 0 ? 1 : (int) readField(data, p, w0);
                long f2 = readField(data, p + w0, w1);
                int f3 = (int) readField(data, p + w0 + w1, w2);
                p += entryLen;
                int num = ranges[r] + i;
                // Type 1 holds offset and generation, type 2 the object stream number and index,
                // type 0 a free slot's generation; other types are ignored.
                if (type == 1) {
                    setEntry(num, 1, f3, (int) f2, 0);
                } else if (type == 2) {
                    setEntry(num, 2, 0, (int) f2, f3);
                } else if (type == 0) {
                    setEntry(num, 0, f3, 0, 0);
                }
            }
        }
        return dict;
    }

    /**
     * Unsigned and big-endian; width 0 gives 0.
     */
    private static long readField(byte[] data, int at, int width) {
        long v = 0;
        for (int i = 0; i < width; i++) {
            v = (v << 8) | (data[at + i] & 0xff);
        }
        return v;
    }

    /** Rebuilds the xref table by scanning the file for "n g obj" headers and trailers. */
    private void reconstruct() {
        // Starts from an empty table at least as large as the old one and drops objects cached
        // under the old offsets.
        xrefTable = new XRefTable(Math.max(16, xrefTable.capacity));
        cache.clear();
        PDFDict lastTrailer = null;
        for (int i = 0; i < buf.length - 3; i++) {
            byte b = buf[i];
            // An obj preceded by whitespace or at the start of the file is a candidate header, so
            // the obj inside endobj is passed over.
            if (b == 'o' && regionEquals(i, "obj") && (i == 0 || isWhite(buf[i - 1]))) {
                // Walk back over "num gen ".
                int j = i - 1;
                while (j >= 0 && isWhite(buf[j])) j--;
                int genEnd = j;
                while (j >= 0 && isDigit(buf[j])) j--;
                int genStart = j + 1;
                if (genStart > genEnd) continue;
                while (j >= 0 && isWhite(buf[j])) j--;
                int numEnd = j;
                while (j >= 0 && isDigit(buf[j])) j--;
                int numStart = j + 1;
                // The number must be preceded by whitespace or the file start, so x12 0 obj is
                // rejected.
                if (numStart > numEnd || (j >= 0 && !isWhite(buf[j]))) continue;
                int num = parseDigits(numStart, numEnd);
                int gen = parseDigits(genStart, genEnd);
                if (num >= xrefTable.capacity) {
                    xrefTable.grow(Math.max(num + 1, xrefTable.capacity * 2));
                }
                // Later definitions replace earlier ones, as in an incremental update.
                xrefTable.inUse[num] = 1;
                xrefTable.generations[num] = (short) gen;
                // The offset is the first digit of the number, where readObjectAt expects an
                // object to begin.
                xrefTable.offsets[num] = numStart;
            } else if (b == 't' && regionEquals(i, "trailer")) {
                pos = i + 7;
                try {
                    ParsedValue t = parseValue();
                    if (t.type == ParsedValue.DICT) {
                        lastTrailer = (PDFDict) t.objectValue;
                    }
                } catch (RuntimeException e) {
                    // Damaged trailer: keep scanning.
                }
            }
        }
        // Objects kept in object streams get entries pointing into their stream.
        int scanned = xrefTable.capacity;
        // The bound was fixed before the loop, so growth caused by object-stream members does not
        // extend it.
        for (int n = 1; n < scanned; n++) {
            if (xrefTable.inUse[n] != 1) continue;
            Object o;
            try {
                o = readObjectAt(xrefTable.offsets[n]);
            } catch (RuntimeException e) {
                continue;
            }
            if (!(o instanceof PdfMetadata) || !"/ObjStm".equals(((PdfMetadata) o).getDict().get("/Type"))) continue;
            try {
                PdfMetadata stream = (PdfMetadata) o;
                // The inner store reads the stream's header pairs of number and offset; the
                // offsets are skipped here.
                ObjectStore inner = new ObjectStore(this, decodeStream(stream));
                int count = ((Number) stream.getDict().get("/N")).intValue();
                for (int i = 0; i < count; i++) {
                    int num = inner.nextToken().intValue;
                    inner.nextToken();
                    if (num >= xrefTable.capacity) {
                        xrefTable.grow(Math.max(num + 1, xrefTable.capacity * 2));
                    }
                    // An object found directly in the file keeps priority over a stream member
                    // with the same number.
                    if (xrefTable.inUse[num] == 0) {
                        xrefTable.inUse[num] = 2;
                        // For type 2, the offsets slot holds the stream's object number and
                        // streamIndexes the position in it.
                        xrefTable.offsets[num] = n;
                        xrefTable.streamIndexes[num] = i;
                    }
                }
            } catch (RuntimeException e) {
                // A damaged object stream adds nothing.
            }
        }
        // Without any trailer an empty PDFDict is used.
        trailer = lastTrailer != null ? lastTrailer : new PDFDict(this);
        Object root = trailer.get("/Root");
        rootRef = root instanceof PDFRef ? (PDFRef) root : null;
        // Objects are fetched in number order until one gives the catalog: an xref stream's /Root,
        // or a dictionary with /Type /Catalog.
        if (rootRef == null) {
            // Look for the catalog among the objects (also inside object streams).
            for (int n = 1; n < xrefTable.capacity && rootRef == null; n++) {
                if (xrefTable.inUse[n] == 0) continue;
                Object o = fetch(new PDFRef(n, xrefTable.generations[n]));
                if (o instanceof PdfMetadata && "/XRef".equals(((PdfMetadata) o).getDict().get("/Type"))) {
                    PDFDict d = ((PdfMetadata) o).getDict();
                    if (d.get("/Root") instanceof PDFRef) {
                        rootRef = (PDFRef) d.get("/Root");
                        // An xref stream dictionary also becomes the trailer when the scanned
                        // trailer is empty.
                        if (trailer.isEmpty()) trailer = d;
                    }
                } else if (o instanceof PDFDict && "/Catalog".equals(((PDFDict) o).get("/Type"))) {
                    rootRef = new PDFRef(n, xrefTable.generations[n]);
                }
            }
            // The found catalog is written into the trailer, so later lookups of /Root find it.
            if (rootRef != null && trailer.get("/Root") == null) {
                trailer.put("/Root", rootRef);
            }
        }
        // A rebuilt file counts as having a classic table and no earlier section.
        xrefType = 0;
        prevXref = 0;
    }

    /**
     * Decimal value of buf from from to to, both inclusive.
     */
    private int parseDigits(int from, int to) {
        int v = 0;
        for (int k = from; k <= to; k++) {
            v = v * 10 + (buf[k] - '0');
        }
        return v;
    }

    // ---- objects ----

    private Object readObjectAt(int offset) {
        // Offsets outside the file give null, and so do bytes that do not read as number,
        // generation and obj.
        if (offset < 0 || offset >= buf.length) {
            return null;
        }
        pos = offset;
        ParsedValue num = nextToken();
        ParsedValue gen = nextToken();
        ParsedValue kw = nextToken();
        if (num.type != ParsedValue.INT || gen.type != ParsedValue.INT || kw.type != ParsedValue.KEYWORD
                || !"obj".equals(kw.objectValue)) {
            return null;
        }
        // Saved because a nested read, such as a /Length reference, sets its own key.
        byte[] outerKey = objKey;
        Object encRef = trailer != null ? trailer.get("/Encrypt") : null;
        // The /Encrypt dictionary is never decrypted; it is recognised by its object number.
        boolean isEncryptDict = encRef instanceof PDFRef && ((PDFRef) encRef).getNum() == num.intValue;
        // With no file key objKey is null and nothing is decrypted.
        objKey = fileKey != null && !isEncryptDict ? objectKey(num.intValue, gen.intValue) : null;
        try {
            return readObjectBody();
        } finally {
            // Restored in finally, so a parsing error cannot leave another object's key active.
            objKey = outerKey;
        }
    }

    private Object readObjectBody() {
        ParsedValue v = parseValue();
        if (v.type == ParsedValue.DICT) {
            // A dictionary followed by stream begins stream data; otherwise pos returns to just
            // after the dictionary.
            int save = pos;
            skipSpace();
            if (matches("stream")) {
                pos += 6;
                // The line end after stream may be CR LF, LF or CR; each is skipped.
                if (pos < buf.length && buf[pos] == '\r') pos++;
                if (pos < buf.length && buf[pos] == '\n') pos++;
                PDFDict dict = (PDFDict) v.objectValue;
                int dataStart = pos;
                int len = -1;
                Object l = dict.get("/Length");
                if (l instanceof Integer) {
                    len = ((Integer) l).intValue();
                } else if (l instanceof PDFRef) {
                    // The length object lies elsewhere in the file; reading it moves pos.
                    Object lv = fetch((PDFRef) l);
                    if (lv instanceof Integer) {
                        len = ((Integer) lv).intValue();
                    }
                }
                // A /Length that is missing, runs past the file or is not followed by endstream is
                // replaced by a search for endstream.
                if (len < 0 || dataStart + len > buf.length || !endstreamFollows(dataStart + len)) {
                    len = findEndstream(dataStart) - dataStart;
                }
                byte[] data = new byte[Math.max(0, len)];
                System.arraycopy(buf, dataStart, data, 0, data.length);
                Object type = dict.get("/Type");
                // Xref streams are never decrypted, and /Metadata streams only when metadata is
                // encrypted.
                if (objKey != null && !"/XRef".equals(type) && (encryptMetadata || !"/Metadata".equals(type))) {
                    data = decrypt(data);
                }
                // /Length is overwritten with the stored, decrypted size, so it matches the data
                // later code sees.
                dict.put("/Length", Integer.valueOf(data.length));
                return new PdfMetadata(dict, data);
            }
            pos = save;
        }
        // Any other value becomes the object that fetch caches.
        return v.toObject();
    }

    private boolean endstreamFollows(int at) {
        // Whitespace between the data and endstream is allowed.
        int p = at;
        while (p < buf.length && isWhite(buf[p])) p++;
        return regionEquals(p, "endstream");
    }

    private int findEndstream(int from) {
        // The line end just before endstream is not data: for data CR LF endstream the end is
        // before the CR; with no endstream the data runs to the end of the file.
        for (int i = from; i < buf.length - 9; i++) {
            if (buf[i] == 'e' && regionEquals(i, "endstream")) {
                int end = i;
                if (end > from && buf[end - 1] == '\n') end--;
                if (end > from && buf[end - 1] == '\r') end--;
                return end;
            }
        }
        return buf.length;
    }

    private Object readFromObjectStream(int streamNum, int index) {
        Integer key = Integer.valueOf(streamNum);
        // Offsets are cached per stream, but the stream itself is fetched and decoded again on
        // each call.
        int[] offsets = objStreamOffsets.get(key);
        Object so = fetch(createRef(streamNum));
        if (!(so instanceof PdfMetadata)) {
            return null;
        }
        PdfMetadata stream = (PdfMetadata) so;
        byte[] data = decodeStream(stream);
        // The inner store has no key of its own, so strings inside are not decrypted a second time
        // after the whole stream was.
        ObjectStore inner = new ObjectStore(this, data);
        if (offsets == null) {
            // The header holds /N pairs of number and offset; only the offsets are kept, by
            // position.
            int n = ((Number) stream.getDict().get("/N")).intValue();
            offsets = new int[n];
            inner.pos = 0;
            for (int i = 0; i < n; i++) {
                inner.nextToken();
                offsets[i] = inner.nextToken().intValue;
            }
            objStreamOffsets.put(key, offsets);
            objStreamFirst.put(key, (Integer) stream.getDict().get("/First"));
        }
        if (index < 0 || index >= offsets.length) {
            return null;
        }
        // A member starts at /First plus its header offset: /First 20 and offset 15 put it at byte
        // 35.
        inner.pos = objStreamFirst.get(key).intValue() + offsets[index];
        return inner.parseValue().toObject();
    }

    /** A lexer over decoded object-stream data that resolves references through its owner. */
    private ObjectStore(ObjectStore owner, byte[] data) {
        // Used only over object-stream data; the PDFDict and PdfArray2 values it parses take the
        // owner as their store, so their references resolve in the file.
        this.buf = data;
        this.owner = owner;
        this.xrefTable = owner.xrefTable;
    }

    private ObjectStore owner;

    private ObjectStore store() {
        return owner != null ? owner : this;
    }

    /** Parses the next complete object at the current position. */
    ParsedValue parseValue() {
        // An integer may begin a reference: if an integer and R follow, a PDFRef results,
        // otherwise pos goes back, so 12 0 gives 12 and leaves 0 to read next.
        ParsedValue t = nextToken();
        switch (t.type) {
            case ParsedValue.INT: {
                int save = pos;
                ParsedValue gen = nextToken();
                if (gen.type == ParsedValue.INT) {
                    ParsedValue r = nextToken();
                    if (r.type == ParsedValue.KEYWORD && "R".equals(r.objectValue)) {
                        return new ParsedValue(ParsedValue.REF, 0, 0, new PDFRef(t.intValue, gen.intValue));
                    }
                }
                pos = save;
                return t;
            }
            case ParsedValue.ARRAY: {
                PdfArray2 arr = new PdfArray2(store());
                while (true) {
                    ParsedValue v = parseValue();
                    if (v.type == ParsedValue.ARRAY_END || v.type == ParsedValue.EOF) break;
                    // A stray >> inside an array is skipped, and null elements are kept as the
                    // string null, so element positions stay in order.
                    if (v.type == ParsedValue.DICT_END) continue;
                    Object o = v.toObject();
                    if (o != null) arr.add(o);
                    else if (v.type == ParsedValue.NULL) arr.add("null");
                }
                return new ParsedValue(ParsedValue.ARRAY, 0, 0, arr);
            }
            case ParsedValue.DICT: {
                PDFDict dict = new PDFDict(store());
                while (true) {
                    ParsedValue k = nextToken();
                    if (k.type == ParsedValue.DICT_END || k.type == ParsedValue.EOF) break;
                    // Keys must be names; anything else in key position is skipped.
                    if (k.type != ParsedValue.NAME) continue;
                    ParsedValue v = parseValue();
                    // A >> where a value is expected ends the dictionary and drops that key.
                    if (v.type == ParsedValue.DICT_END) break;
                    // References, arrays and dictionaries are stored as objects; other values are
                    // stored as parsed values.
                    if (v.type == ParsedValue.REF || v.type == ParsedValue.ARRAY || v.type == ParsedValue.DICT) {
                        dict.putObject((String) k.objectValue, v.objectValue);
                    } else {
                        dict.putValue((String) k.objectValue, v);
                    }
                }
                return new ParsedValue(ParsedValue.DICT, 0, 0, dict);
            }
            default:
                return t;
        }
    }

    private static boolean isWhite(byte b) {
        // NUL counts as whitespace along with the usual space and line characters.
        return b == ' ' || b == '\n' || b == '\r' || b == '\t' || b == '\f' || b == 0;
    }

    private static boolean isDigit(byte b) {
        return b >= '0' && b <= '9';
    }

    private static boolean isDelimiter(byte b) {
        return b == '(' || b == ')' || b == '<' || b == '>' || b == '[' || b == ']' || b == '{' || b == '}'
                || b == '/' || b == '%';
    }

    /**
     * A % comment runs to the end of its line and counts as whitespace.
     */
    private void skipSpace() {
        while (pos < buf.length) {
            byte b = buf[pos];
            if (isWhite(b)) {
                pos++;
            } else if (b == '%') {
                while (pos < buf.length && buf[pos] != '\n' && buf[pos] != '\r') pos++;
            } else {
                break;
            }
        }
    }

    /** Reads one token: a number, name, string, keyword or delimiter. */
    ParsedValue nextToken() {
        skipSpace();
        if (pos >= buf.length) {
            return new ParsedValue(ParsedValue.EOF, 0, 0, null);
        }
        byte b = buf[pos];
        switch (b) {
            case '[':
                pos++;
                return new ParsedValue(ParsedValue.ARRAY, 0, 0, null);
            case ']':
                pos++;
                return new ParsedValue(ParsedValue.ARRAY_END, 0, 0, null);
            case '<':
                // << opens a dictionary; a single < starts a hex string.
                if (pos + 1 < buf.length && buf[pos + 1] == '<') {
                    pos += 2;
                    return new ParsedValue(ParsedValue.DICT, 0, 0, null);
                }
                return new ParsedValue(ParsedValue.STRING, 0, 0, new PdfString(readHexString()));
            case '>':
                // Both > and >> give DICT_END; a single > consumes one byte.
                pos += (pos + 1 < buf.length && buf[pos + 1] == '>') ? 2 : 1;
                return new ParsedValue(ParsedValue.DICT_END, 0, 0, null);
            case '(':
                return new ParsedValue(ParsedValue.STRING, 0, 0, new PdfString(readLiteralString()));
            case '/':
                return new ParsedValue(ParsedValue.NAME, 0, 0, readName());
            default:
                break;
        }
        // A sign or a dot also starts a number.
        if (isDigit(b) || b == '-' || b == '+' || b == '.') {
            return readNumber();
        }
        int start = pos;
        while (pos < buf.length && !isWhite(buf[pos]) && !isDelimiter(buf[pos])) pos++;
        // A lone delimiter such as ) or { becomes a one-character keyword, so every call moves
        // forward.
        if (pos == start) {
            pos++;
            return new ParsedValue(ParsedValue.KEYWORD, 0, 0, String.valueOf((char) b));
        }
        // Other words are true, false, null or a keyword such as obj, R or stream.
        String word = new String(buf, start, pos - start, java.nio.charset.StandardCharsets.ISO_8859_1);
        if ("true".equals(word)) return new ParsedValue(ParsedValue.BOOLEAN, 0, 0, Boolean.TRUE);
        if ("false".equals(word)) return new ParsedValue(ParsedValue.BOOLEAN, 0, 0, Boolean.FALSE);
        if ("null".equals(word)) return new ParsedValue(ParsedValue.NULL, 0, 0, null);
        return new ParsedValue(ParsedValue.KEYWORD, 0, 0, word);
    }

    private ParsedValue readNumber() {
        int start = pos;
        boolean real = false;
        pos++;
        // Digits, dots and minus signs are taken together, so -1.5 is one token; a dot anywhere
        // makes it real.
        while (pos < buf.length && (isDigit(buf[pos]) || buf[pos] == '.' || buf[pos] == '-')) {
            if (buf[pos] == '.') real = true;
            pos++;
        }
        if (buf[start] == '.') real = true;
        String s = new String(buf, start, pos - start, java.nio.charset.StandardCharsets.ISO_8859_1);
        try {
            if (!real) {
                // Whole numbers are parsed as long: those in int range give INT, larger ones REAL
                // carrying the long.
                long v = Long.parseLong(s.startsWith("+") ? s.substring(1) : s);
                if (v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE) {
                    return new ParsedValue(ParsedValue.INT, (int) v, v, null);
                }
                return new ParsedValue(ParsedValue.REAL, 0, v, null);
            }
            // Reals are parsed as float after a doubled minus is collapsed to one.
            float f = Float.parseFloat(s.replace("--", "-"));
            return new ParsedValue(ParsedValue.REAL, (int) f, f, null);
        } catch (NumberFormatException e) {
            // A token that does not parse reads as INT 0 instead of failing.
            return new ParsedValue(ParsedValue.INT, 0, 0, null);
        }
    }

    private String readName() {
        // Skips the slash but keeps one at the front of the result, so names read as /Type; a #xx
        // escape gives the byte it encodes, so /A#20B is /A B.
        pos++;
        StringBuilder sb = new StringBuilder("/");
        while (pos < buf.length && !isWhite(buf[pos]) && !isDelimiter(buf[pos])) {
            byte c = buf[pos++];
            if (c == '#' && pos + 1 < buf.length) {
                int h = Character.digit((char) buf[pos], 16);
                int l = Character.digit((char) buf[pos + 1], 16);
                if (h >= 0 && l >= 0) {
                    sb.append((char) (h * 16 + l));
                    pos += 2;
                    continue;
                }
            }
            sb.append((char) (c & 0xff));
        }
        // Names are interned, so they can be compared with == (see PDFDict.isType).
        return sb.toString().intern();
    }

    private String readHexString() {
        pos++;
        StringBuilder raw = new StringBuilder();
        int hi = -1;
        // Stops at > and skips non-hex bytes; an odd final digit is padded with 0.
        while (pos < buf.length && buf[pos] != '>') {
            int d = Character.digit((char) buf[pos++], 16);
            if (d < 0) continue;
            if (hi < 0) {
                hi = d;
            } else {
                raw.append((char) (hi * 16 + d));
                hi = -1;
            }
        }
        if (hi >= 0) raw.append((char) (hi * 16));
        // Steps past the closing >.
        pos++;
        // Decrypts before the UTF-16 check, so that check sees plain bytes.
        return decodeText(objKey != null ? decryptString(raw.toString()) : raw.toString());
    }

    private String readLiteralString() {
        pos++;
        StringBuilder raw = new StringBuilder();
        // Balanced parentheses nest inside the string and are kept; only the ) that brings depth
        // to 0 ends it.
        int depth = 1;
        while (pos < buf.length) {
            byte c = buf[pos++];
            if (c == '\\' && pos < buf.length) {
                byte e = buf[pos++];
                switch (e) {
                    case 'n': raw.append('\n'); break;
                    case 'r': raw.append('\r'); break;
                    case 't': raw.append('\t'); break;
                    case 'b': raw.append('\b'); break;
                    case 'f': raw.append('\f'); break;
                    // A backslash before a line break joins the lines: the CR, LF or CR LF is
                    // dropped.
                    case '\r':
                        if (pos < buf.length && buf[pos] == '\n') pos++;
                        break;
                    case '\n': break;
                    default:
                        // Up to three octal digits make one byte: \101 is A and \0 is NUL; values
                        // over 255 keep their low 8 bits.
                        if (e >= '0' && e <= '7') {
                            int v = e - '0';
                            for (int k = 0; k < 2 && pos < buf.length && buf[pos] >= '0' && buf[pos] <= '7'; k++) {
                                v = v * 8 + (buf[pos++] - '0');
                            }
                            raw.append((char) (v & 0xff));
                        } else {
                            // Any other escaped character stands for itself, so \( gives (.
                            raw.append((char) (e & 0xff));
                        }
                }
            } else if (c == '(') {
                depth++;
                raw.append('(');
            } else if (c == ')') {
                if (--depth == 0) break;
                raw.append(')');
            } else {
                raw.append((char) (c & 0xff));
            }
        }
        return decodeText(objKey != null ? decryptString(raw.toString()) : raw.toString());
    }

    /** Text strings in UTF-16BE (with a byte order mark) become Java strings; others stay bytes. */
    static String decodeText(String raw) {
        // Looks for FE FF at the start; the bytes after it are joined in pairs high byte first, so
        // FE FF 00 41 gives A, and an odd trailing byte is dropped.
        if (raw.length() >= 2 && raw.charAt(0) == 0xfe && raw.charAt(1) == 0xff) {
            StringBuilder sb = new StringBuilder((raw.length() - 2) / 2);
            for (int i = 2; i + 1 < raw.length(); i += 2) {
                sb.append((char) ((raw.charAt(i) << 8) | raw.charAt(i + 1)));
            }
            return sb.toString();
        }
        return raw;
    }
}
