/*
 * Reads an .xls workbook from the BIFF8 records of the "Workbook" (or "Book") stream of an OLE2
 * compound file and then serves it to the editor as a workbook model. Parsing runs in two passes
 * over one record list. The first pass covers the globals up to the first EOF: sheet names with
 * their stream offsets, shared strings, fonts, number formats, XF records, palette and active tab.
 * The second pass matches each BOF's offset to a sheet and writes cell values, row and column
 * layout, merges and panes into it. Afterwards the sheet list, font and cell-style registries and
 * number-format lookups are edited in place, and write always refuses.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * An .xls (BIFF8) workbook: read from the "Workbook" stream of the OLE2 container, it holds the
 * sheets with their cell values (numbers, strings, booleans, errors and formula results), the
 * style sheet (fonts, number formats, cell formats) and the colour palette.
 */
public class XlsStyleSource implements ChartWorkbook, SummarySource {

    /**
     * Record type codes matched in parse; each record is a 2-byte sid and 2-byte length followed
     * by its data, which the offset arithmetic in readRecords relies on.
     */
    private static final int SID_BOF = 0x809;
    private static final int SID_EOF = 0x0A;
    private static final int SID_BOUNDSHEET = 0x85;
    private static final int SID_SST = 0xFC;
    private static final int SID_CONTINUE = 0x3C;
    private static final int SID_FONT = 0x31;
    private static final int SID_FORMAT = 0x41E;
    private static final int SID_XF = 0xE0;
    private static final int SID_PALETTE = 0x92;
    private static final int SID_WINDOW1 = 0x3D;
    private static final int SID_NUMBER = 0x203;
    private static final int SID_RK = 0x27E;
    private static final int SID_MULRK = 0xBD;
    private static final int SID_LABELSST = 0xFD;
    private static final int SID_LABEL = 0x204;
    private static final int SID_BOOLERR = 0x205;
    private static final int SID_BLANK = 0x201;
    private static final int SID_MULBLANK = 0xBE;
    private static final int SID_FORMULA = 0x06;
    private static final int SID_STRING = 0x207;
    private static final int SID_SHRFMLA = 0x4BC;
    private static final int SID_ROW = 0x208;
    private static final int SID_COLINFO = 0x7D;
    private static final int SID_DEFCOLWIDTH = 0x55;
    private static final int SID_DEFAULTROWHEIGHT = 0x225;
    private static final int SID_MERGEDCELLS = 0xE5;
    private static final int SID_WINDOW2 = 0x23E;
    private static final int SID_PANE = 0x41;
    private static final int SID_SELECTION = 0x1D;

    /** The palette index of the colour of hyperlink text (blue in the default palette). */
    public static final short COLOR_LINK = 0x0C;

    /** The built-in number formats of BIFF8, by format index; FORMAT records add the others. */
    static final HashMap<Integer, String> BUILTIN_FORMATS = new HashMap<Integer, String>();

    static {
        // Built-in formats 0 to 22, keyed by array position; for example index 14 maps to
        // "m/d/yy".
        String[] formats = {"General", "0", "0.00", "#,##0", "#,##0.00", "\"$\"#,##0_);(\"$\"#,##0)",
                "\"$\"#,##0_);[Red](\"$\"#,##0)", "\"$\"#,##0.00_);(\"$\"#,##0.00)",
                "\"$\"#,##0.00_);[Red](\"$\"#,##0.00)", "0%", "0.00%", "0.00E+00", "# ?/?", "# ??/??",
                "m/d/yy", "d-mmm-yy", "d-mmm", "mmm-yy", "h:mm AM/PM", "h:mm:ss AM/PM", "h:mm", "h:mm:ss",
                "m/d/yy h:mm"};
        for (int i = 0; i < formats.length; i++) {
            BUILTIN_FORMATS.put(i, formats[i]);
        }
        // The second group is keyed from 0x25 (37), so "#,##0_);(#,##0)" is 37 and "@" is 49;
        // indexes 23 to 36 stay unmapped and fall back to General in getNumberFormat.
        String[] more = {"#,##0_);(#,##0)", "#,##0_);[Red](#,##0)", "#,##0.00_);(#,##0.00)",
                "#,##0.00_);[Red](#,##0.00)", "_(* #,##0_);_(* (#,##0);_(* \"-\"_);_(@_)",
                "_(\"$\"* #,##0_);_(\"$\"* (#,##0);_(\"$\"* \"-\"_);_(@_)",
                "_(* #,##0.00_);_(* (#,##0.00);_(* \"-\"??_);_(@_)",
                "_(\"$\"* #,##0.00_);_(\"$\"* (#,##0.00);_(\"$\"* \"-\"??_);_(@_)", "mm:ss", "[h]:mm:ss",
                "mm:ss.0", "##0.0E+0", "@"};
        for (int i = 0; i < more.length; i++) {
            BUILTIN_FORMATS.put(0x25 + i, more[i]);
        }
    }

    /** The palette of the workbook. */
    public final ColorTable colors = new ColorTable();

    private final DefaultStyles styleSheet = new DefaultStyles();
    /**
     * Sheets in tab order; this position is the index that getSheet, removeSheet and the active
     * sheet index refer to.
     */
    private final ArrayList<BinarySheet> sheets = new ArrayList<BinarySheet>();
    /**
     * Indexed by the LABELSST records of the sheets, in the order the SST lists them.
     */
    private final ArrayList<String> sharedStrings = new ArrayList<String>();
    /** The cell formats by index: first those of the XF records, then those the editor adds. */
    private final ArrayList<CellStyle> cellStyles = new ArrayList<CellStyle>();
    /**
     * The file bytes given to the constructor, held until clearPending or close drops them.
     */
    private ByteBuffer pendingContents;
    /** The compound file the workbook was read from. */
    private final OleFileSystem fileSystem;
    /**
     * May be null; close also clears it.
     */
    private ProgressListener progressListener;
    /**
     * May be null; when present it is asked at every sheet BOF.
     */
    private final CancelCheck memoryCheck;
    /** The XF records, read into cell formats once the fonts and number formats are known. */
    private final ArrayList<byte[]> pendingFormats = new ArrayList<byte[]>();
    private ConditionalFormatResolver conditionalResolver;
    /**
     * Read from WINDOW1; removeSheet keeps it inside the sheet list.
     */
    private int activeSheetIndex;
    private String defaultSheetName;
    private String filePath;
    private String name;
    private String tempDirectory;
    /**
     * Cleared by setNotPristine on each structural edit; nothing in this class sets it back to
     * true.
     */
    private boolean pristine = true;

    /** One record of the Workbook stream: its sid, data and offset in the stream. */
    private static final class Record {
        final int sid;
        final byte[] data;
        /**
         * Byte position of the record header in the stream, which parse compares with BOUNDSHEET
         * offsets to find the sheet a BOF starts.
         */
        final int offset;

        Record(int sid, byte[] data, int offset) {
            this.sid = sid;
            this.data = data;
            this.offset = offset;
        }
    }

    /**
     * Reads the workbook from the bytes of an .xls file. The progress listener is told one step
     * for the workbook globals and one per sheet; the memory check is asked before each sheet.
     */
    public XlsStyleSource(ByteBuffer contents, ProgressListener progressListener, CancelCheck memoryCheck)
            throws IOException {
        this.pendingContents = contents;
        this.progressListener = progressListener;
        this.memoryCheck = memoryCheck;
        // Reads from a duplicate, so the caller's buffer keeps its own position and limit.
        fileSystem = OleFileSystem.read(contents.duplicate());
        byte[] stream;
        try {
            // When there is no "Workbook" stream the "Book" stream is tried; a second failure
            // propagates out of the constructor.
            stream = fileSystem.readStream("Workbook");
        } catch (FileNotFoundException e) {
            stream = fileSystem.readStream("Book");
        }
        parse(readRecords(stream));
    }

    private static ArrayList<Record> readRecords(byte[] stream) throws IOException {
        ArrayList<Record> records = new ArrayList<Record>();
        RecordInputStream in = new RecordInputStream(new ByteArrayInputStream(stream));
        int offset = 0;
        while (in.hasNextRecord()) {
            in.nextRecord();
            byte[] data = in.readRemainder();
            // Masked so the sid is an unsigned 16-bit value even if getSid returns a negative
            // short.
            records.add(new Record(in.getSid() & 0xFFFF, data, offset));
            // The next record starts after a 4-byte header plus this record's data: a record with
            // 10 data bytes at offset 0 puts the next one at 14.
            offset += 4 + data.length;
        }
        return records;
    }

    private void parse(ArrayList<Record> records) throws IOException {
        // Maps the stream offset held in each BOUNDSHEET to its sheet, so a later BOF at that
        // offset routes its records to that sheet.
        HashMap<Integer, BinarySheet> sheetsByOffset = new HashMap<Integer, BinarySheet>();
        int i = 0;
        // The workbook globals run up to the first EOF.
        for (; i < records.size(); i++) {
            Record r = records.get(i);
            byte[] d = r.data;
            if (r.sid == SID_EOF) {
                // Stepping past the globals' EOF here lets the sheet pass start at the following
                // record.
                i++;
                break;
            }
            switch (r.sid) {
            case SID_BOUNDSHEET: {
                // BOUNDSHEET layout: stream offset at 0, name length at 6, string flags at 7,
                // characters from 8.
                BinarySheet sheet = new BinarySheet(readString(d, u8(d, 6), d[7], 8), this);
                sheets.add(sheet);
                sheetsByOffset.put(i32(d, 0), sheet);
                break;
            }
            case SID_SST: {
                ArrayList<byte[]> chunks = new ArrayList<byte[]>();
                chunks.add(d);
                // The CONTINUE records that follow are folded into the chunk list, and i moves
                // past them so the loop does not see them again; any other CONTINUE falls to the
                // default case.
                while (i + 1 < records.size() && records.get(i + 1).sid == SID_CONTINUE) {
                    chunks.add(records.get(++i).data);
                }
                readSharedStrings(chunks);
                break;
            }
            case SID_FONT:
                styleSheet.fonts.add(readFont(d));
                break;
            case SID_FORMAT:
                // FORMAT layout: format index at 0, 16-bit character count at 2, flags at 4, text
                // from 5; a later record with the same index replaces the earlier text.
                styleSheet.numberFormats.put(u16(d, 0), readString(d, u16(d, 2), d[4], 5));
                break;
            case SID_XF:
                // Only the font and format index pairs are stored now; the whole record waits in
                // pendingFormats.
                styleSheet.cellFormats.add(new int[] {u16(d, 0), u16(d, 2)});
                pendingFormats.add(d);
                break;
            case SID_PALETTE: {
                // Colour count at 0, then 4 bytes per colour from offset 2, the first three packed
                // as red, green, blue: bytes FF 00 00 give 0xFF0000.
                int[] rgb = new int[u16(d, 0)];
                for (int c = 0; c < rgb.length; c++) {
                    int p = 2 + c * 4;
                    rgb[c] = (u8(d, p) << 16) | (u8(d, p + 1) << 8) | u8(d, p + 2);
                }
                colors.colors.setColors(rgb);
                break;
            }
            case SID_WINDOW1:
                // WINDOW1 holds the active sheet tab at offset 10.
                activeSheetIndex = u16(d, 10);
                break;
            default:
                break;
            }
        }
        // readCellFormat takes its index from cellStyles.size(), so converting in record order
        // gives the n-th XF the index n.
        for (byte[] xf : pendingFormats) {
            cellStyles.add(readCellFormat(xf));
        }
        pendingFormats.clear();
        if (progressListener != null) {
            // One step for the globals, advanced here, and one per sheet, advanced at each sheet's
            // EOF.
            progressListener.setTotalSteps(sheets.size() + 1);
            progressListener.advance();
        }
        // current is the sheet receiving records, null between substreams; sheetFrozen carries the
        // WINDOW2 frozen bit to the PANE record after it; nested counts embedded substreams still
        // open.
        BinarySheet current = null;
        boolean sheetFrozen = false;
        int nested = 0;
        for (; i < records.size(); i++) {
            Record r = records.get(i);
            byte[] d = r.data;
            if (r.sid == SID_BOF) {
                BinarySheet sheet = sheetsByOffset.get(r.offset);
                // A BOF outside any sheet whose offset matches no BOUNDSHEET leaves current null,
                // so its records are skipped until the next BOF.
                if (sheet == null && current != null) {
                    // A substream embedded in the sheet, such as a chart, runs up to its own EOF.
                    nested++;
                    continue;
                }
                current = sheet;
                // Throwing here aborts the constructor, so no partly read workbook is returned.
                if (memoryCheck != null && memoryCheck.isLowMemory()) {
                    throw new IOException("Not enough memory to read the workbook");
                }
                continue;
            }
            // Records inside an embedded substream are dropped; each EOF closes one level, so
            // nested BOFs need the same number of EOFs.
            if (nested > 0) {
                if (r.sid == SID_EOF) {
                    nested--;
                }
                continue;
            }
            if (current == null) {
                continue;
            }
            switch (r.sid) {
            case SID_EOF:
                // After a sheet's EOF, records are ignored until a BOF opens another sheet.
                current = null;
                if (progressListener != null) {
                    progressListener.advance();
                }
                break;
            case SID_NUMBER:
                // Row at 0, column at 2, XF index at 4, and a little-endian IEEE double at 6; the
                // other cell records use the same first three fields.
                current.setCell(u16(d, 0), u16(d, 2), ByteBuffer.wrap(d, 6, 8)
                        .order(java.nio.ByteOrder.LITTLE_ENDIAN).getDouble(), u16(d, 4));
                break;
            case SID_RK:
                current.setCell(u16(d, 0), u16(d, 2), rkToDouble(i32(d, 6)), u16(d, 4));
                break;
            case SID_MULRK: {
                int row = u16(d, 0);
                int column = u16(d, 2);
                // Entries of 6 bytes (XF, then RK) start at 4, and the last 2 bytes hold the last
                // column; with 18 data bytes, p takes 4 and 10, giving cells in two adjacent
                // columns.
                for (int p = 4; p + 6 <= d.length - 2; p += 6, column++) {
                    current.setCell(row, column, rkToDouble(i32(d, p + 2)), u16(d, p));
                }
                break;
            }
            case SID_MULBLANK: {
                int row = u16(d, 0);
                int column = u16(d, 2);
                // Entries of 2 bytes each hold only an XF index; a null value gives the cell a
                // style and no content. With 10 data bytes, p takes 4 and 6, giving two cells.
                for (int p = 4; p + 2 <= d.length - 2; p += 2, column++) {
                    current.setCell(row, column, null, u16(d, p));
                }
                break;
            }
            case SID_BLANK:
                current.setCell(u16(d, 0), u16(d, 2), null, u16(d, 4));
                break;
            case SID_LABELSST: {
                // An index outside the shared strings, including a negative one from a large
                // unsigned value, gives the empty string.
                int index = i32(d, 6);
                current.setCell(u16(d, 0), u16(d, 2),
                        index >= 0 && index < sharedStrings.size() ? sharedStrings.get(index) : "", u16(d, 4));
                break;
            }
            case SID_LABEL:
                current.setCell(u16(d, 0), u16(d, 2), readString(d, u16(d, 6), d[8], 9), u16(d, 4));
                break;
            case SID_BOOLERR:
                current.setCell(u16(d, 0), u16(d, 2),
                        d[7] == 0 ? (Object) Boolean.valueOf(d[6] != 0) : (Object) Byte.valueOf(d[6]), u16(d, 4));
                break;
            case SID_FORMULA: {
                Object result;
                // 0xFF in both bytes 12 and 13 marks a non-numeric result whose kind is in byte 6;
                // otherwise the 8 bytes at 6 are the double result.
                if (d[12] == (byte) 0xFF && d[13] == (byte) 0xFF) {
                    switch (d[6]) {
                    case 0:
                        // The string result follows in a STRING record.
                        result = "";
                        // The STRING record may follow directly or after one SHRFMLA; i moves onto
                        // it so the main loop skips it, and when it is absent the result stays "".
                        int next = i + 1;
                        if (next < records.size() && records.get(next).sid == SID_SHRFMLA) {
                            next++;
                        }
                        if (next < records.size() && records.get(next).sid == SID_STRING) {
                            i = next;
                            byte[] s = records.get(i).data;
                            result = readString(s, u16(s, 0), s[2], 3);
                        }
                        break;
                    case 1:
                        result = Boolean.valueOf(d[8] != 0);
                        break;
                    case 2:
                        result = Byte.valueOf(d[8]);
                        break;
                    default:
                        // Any other result kind is stored as an empty string.
                        result = "";
                        break;
                    }
                } else {
                    result = ByteBuffer.wrap(d, 6, 8).order(java.nio.ByteOrder.LITTLE_ENDIAN).getDouble();
                }
                current.setCell(u16(d, 0), u16(d, 2), result, u16(d, 4));
                break;
            }
            case SID_ROW: {
                // A height with bit 15 set becomes -1, otherwise its low 15 bits are used; option
                // bits 0x40 and 0x20 are passed as two flags, and when bit 0x80 is set the XF
                // index comes from bits 16 to 27: options 0x000F0080 give XF 15, otherwise -1.
                int options = i32(d, 12);
                int height = u16(d, 6);
                current.setRowInfo(u16(d, 0), (height & 0x8000) != 0 ? -1 : height & 0x7FFF,
                        (options & 0x40) != 0, (options & 0x20) != 0,
                        (options & 0x80) != 0 ? (options >> 16) & 0xFFF : -1);
                break;
            }
            case SID_COLINFO:
                // First and last column (the last clamped to 255), width, XF index, and bit 0 of
                // the options.
                current.setColumnInfo(u16(d, 0), Math.min(u16(d, 2), 255), u16(d, 4), u16(d, 6),
                        (u16(d, 8) & 0x01) != 0);
                break;
            case SID_DEFCOLWIDTH:
                current.setDefaultColWidth(u16(d, 0));
                break;
            case SID_DEFAULTROWHEIGHT:
                // The value at offset 2 divided by 20, so 300 becomes 15.0.
                current.setDefaultRowHeight(u16(d, 2) / 20.0);
                break;
            case SID_MERGEDCELLS: {
                int count = u16(d, 0);
                // Each range is 8 bytes: first row, last row, first column, last column, all
                // 0-based and made 1-based for formatRef(row, column); the loop stops at the count
                // or the end of the data, whichever comes first.
                for (int m = 0, p = 2; m < count && p + 8 <= d.length; m++, p += 8) {
                    current.addMergedRegion(CellRefs.formatRef(u16(d, p) + 1, u16(d, p + 4) + 1) + ":"
                            + CellRefs.formatRef(u16(d, p + 2) + 1, u16(d, p + 6) + 1), null);
                }
                break;
            }
            case SID_WINDOW2:
                // WINDOW2 bit 0x02 shows gridlines; bit 0x08 is the frozen flag, kept for the PANE
                // record that follows.
                current.setShowGridLines((u16(d, 0) & 0x02) != 0);
                sheetFrozen = (u16(d, 0) & 0x08) != 0;
                break;
            case SID_PANE:
                current.setPane(u16(d, 0), u16(d, 2), u16(d, 4), u16(d, 6), d[8], sheetFrozen);
                break;
            case SID_SELECTION:
                // After the pane byte at 0, the active row starts at offset 1 and the active
                // column at 3.
                current.setActiveRowNumber(u16(d, 1));
                current.setActiveColumnNumber((short) u16(d, 3));
                break;
            default:
                break;
            }
        }
    }

    /** Reads the strings of an SST record and its CONTINUE records. */
    private void readSharedStrings(ArrayList<byte[]> chunks) {
        ChunkReader in = new ChunkReader(chunks);
        // Skips the total string count; the count read next is the number of entries in the table.
        in.skip(4);
        int count = in.readInt();
        for (int s = 0; s < count && in.hasMore(); s++) {
            int length = in.readUShort();
            int flags = in.readUByte();
            // Flag 0x08 adds a run count and 0x04 an extension length; after the characters, 4
            // bytes per run plus the extension are skipped. Flags 0x09 with 2 runs read 16-bit
            // characters and then skip 8 bytes.
            int runs = (flags & 0x08) != 0 ? in.readUShort() : 0;
            int extLength = (flags & 0x04) != 0 ? in.readInt() : 0;
            sharedStrings.add(in.readChars(length, (flags & 0x01) != 0));
            in.skip(runs * 4 + extLength);
        }
    }

    /** Reads across record boundaries; a string's characters go on after a new flags byte. */
    private static final class ChunkReader {
        private final ArrayList<byte[]> chunks;
        /**
         * The current chunk and the read position inside it; both only move forward.
         */
        private int chunk;
        private int pos;

        ChunkReader(ArrayList<byte[]> chunks) {
            this.chunks = chunks;
        }

        /**
         * Steps past exhausted chunks and reports whether any byte is left; empty chunks are
         * skipped the same way.
         */
        boolean hasMore() {
            while (chunk < chunks.size() && pos >= chunks.get(chunk).length) {
                chunk++;
                pos = 0;
            }
            return chunk < chunks.size();
        }

        int readUByte() {
            hasMore();
            return chunks.get(chunk)[pos++] & 0xFF;
        }

        int readUShort() {
            // Little-endian: Java evaluates the left read first, so the low byte comes first.
            return readUByte() | (readUByte() << 8);
        }

        int readInt() {
            return readUShort() | (readUShort() << 16);
        }

        void skip(int n) {
            // Stops early when the data runs out, so skipping past the end is harmless.
            for (int k = 0; k < n && hasMore(); k++) {
                pos++;
            }
        }

        String readChars(int length, boolean wide) {
            StringBuilder sb = new StringBuilder(length);
            while (sb.length() < length) {
                // Unlike the other reads, crossing a chunk boundary inside a string consumes a
                // flags byte, so one string can switch between 8-bit and 16-bit characters;
                // running out of chunks returns a shorter string.
                if (pos >= chunks.get(chunk).length) {
                    // Continued in the next record, which starts with the flags of the rest.
                    chunk++;
                    pos = 0;
                    if (chunk >= chunks.size()) {
                        break;
                    }
                    wide = (readUByte() & 0x01) != 0;
                }
                sb.append(wide ? (char) readUShort() : (char) readUByte());
            }
            return sb.toString();
        }
    }

    private static SpreadsheetFont readFont(byte[] d) {
        SpreadsheetFont font = new SpreadsheetFont();
        // Height at 0 divided by 20 (220 gives 11); option bit 0x02 is italic and 0x08 strikeout;
        // colour, weight and escapement follow, then underline at 10, charset at 12, and the name
        // with its length at 14, flags at 15 and text from 16.
        font.setFontHeight((short) (u16(d, 0) / 20));
        font.setItalic((u16(d, 2) & 0x02) != 0);
        font.setStrikeout((u16(d, 2) & 0x08) != 0);
        font.setColor((short) u16(d, 4));
        font.setBoldweight((short) u16(d, 6));
        font.setTypeOffset((short) u16(d, 8));
        font.setUnderline(d[10]);
        font.setCharset(d[12]);
        font.setFontName(readString(d, u8(d, 14), d[15], 16));
        return font;
    }

    /**
     * The cell format of an XF record: its font, number format, alignment, wrapping, rotation,
     * indent, border styles and fill pattern.
     */
    private CellFormatRecord readCellFormat(byte[] d) {
        CellFormatRecord format = new CellFormatRecord();
        // Correct only because the XF records are converted in order while cellStyles grows.
        format.setIndex(cellStyles.size());
        SpreadsheetFont font = styleSheet.getFont(u16(d, 0));
        // When no font has that index, the format keeps its default font.
        if (font != null) {
            format.setFont(font);
        }
        int formatId = u16(d, 2);
        format.setFormatId(formatId);
        format.setFormatName(getNumberFormat(formatId));
        // Records shorter than 20 bytes keep only their font and number format.
        if (d.length >= 20) {
            // Byte 6 holds the horizontal alignment in bits 0 to 2, wrapping in bit 3 and the
            // vertical alignment in bits 4 to 6.
            format.setAlignment((short) (d[6] & 0x07));
            format.setWrapText((d[6] & 0x08) != 0);
            format.setVerticalAlignment((short) ((d[6] >> 4) & 0x07));
            format.setRotation((short) u8(d, 7));
            format.setIndent((short) (d[8] & 0x0F));
            int borders = i32(d, 10);
            // Four 4-bit styles taken from bits 8-11, 4-7, 12-15 and 0-3 in that order: 0x1234
            // gives 2, 3, 1, 4.
            format.setBorderStyle((borders >> 8) & 0x0F, (borders >> 4) & 0x0F, (borders >> 12) & 0x0F, borders & 0x0F);
            // Fill pattern is the top 6 bits; the unsigned shift keeps a set top bit from
            // spreading the sign.
            format.setFillPattern((short) ((i32(d, 14) >>> 26) & 0x3F));
        }
        return format;
    }

    /** The number format text of a format index: a FORMAT record's, a built-in one, or General. */
    public final String getNumberFormat(int formatId) {
        // Workbook formats win over built-ins with the same index; an index in neither, such as 30
        // with no FORMAT record, gives General.
        String format = styleSheet.numberFormats.get(formatId);
        if (format == null) {
            format = BUILTIN_FORMATS.get(formatId);
        }
        return format != null ? format : "General";
    }

    /** The index of a number format text, added to the workbook's formats when it is new. */
    public final int getNumberFormatId(String format) {
        // Exact, case-sensitive text match, first among the workbook's formats and then among the
        // built-ins; with duplicates, whichever the map iteration reaches first wins.
        for (java.util.Map.Entry<Integer, String> entry : styleSheet.numberFormats.entrySet()) {
            if (entry.getValue().equals(format)) {
                return entry.getKey();
            }
        }
        for (java.util.Map.Entry<Integer, String> entry : BUILTIN_FORMATS.entrySet()) {
            if (entry.getValue().equals(format)) {
                return entry.getKey();
            }
        }
        // A new format gets 164 or one past the highest workbook index: with 164 and 170 present
        // it gets 171.
        int id = 164;
        for (Integer used : styleSheet.numberFormats.keySet()) {
            id = Math.max(id, used + 1);
        }
        styleSheet.numberFormats.put(id, format);
        return id;
    }

    /** A BIFF8 string of the character count given, 8-bit or 16-bit by bit 0 of the flags. */
    private static String readString(byte[] d, int length, byte flags, int start) {
        boolean wide = (flags & 0x01) != 0;
        StringBuilder sb = new StringBuilder(length);
        for (int k = 0; k < length; k++) {
            int p = start + (wide ? k * 2 : k);
            // Stops when the data runs out, returning the characters read so far; wide characters
            // are 2 little-endian bytes.
            if (p + (wide ? 1 : 0) >= d.length) {
                break;
            }
            sb.append(wide ? (char) u16(d, p) : (char) u8(d, p));
        }
        return sb.toString();
    }

    /** The number an RK value encodes: an integer or the top 30 bits of a double, maybe over 100. */
    private static double rkToDouble(int rk) {
        // Bit 1 marks a 30-bit integer in bits 2 to 31 (the arithmetic shift keeps its sign);
        // otherwise those bits become the high 32 bits of a double with the low bits zero. Bit 0
        // divides by 100: rk 503 gives 125 and then 1.25.
        double value = (rk & 0x02) != 0 ? (double) (rk >> 2)
                : Double.longBitsToDouble(((long) (rk & 0xFFFFFFFC)) << 32);
        return (rk & 0x01) != 0 ? value / 100 : value;
    }

    private static int u8(byte[] d, int p) {
        return d[p] & 0xFF;
    }

    private static int u16(byte[] d, int p) {
        return (d[p] & 0xFF) | ((d[p + 1] & 0xFF) << 8);
    }

    private static int i32(byte[] d, int p) {
        // The high half is shifted into the sign bit, so values with the top bit set come out
        // negative.
        return u16(d, p) | (u16(d, p + 2) << 16);
    }

    /** The palette of the workbook. */
    public final ColorTable getPalette() {
        return colors;
    }

    public final DefaultStyles getStyleSheet() {
        return styleSheet;
    }

    /** The sheet read from the file at the index. */
    public final BinarySheet getBinarySheet(int index) {
        return sheets.get(index);
    }

    @Override
    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public final void setTempDirectory(String tempDirectory) {
        this.tempDirectory = tempDirectory;
    }

    public final String getTempDirectory() {
        return tempDirectory;
    }

    /** The palette index of the colour nearest to the given ARGB colour. */
    public final short toColorIndex(int color) {
        // The alpha byte is dropped before the palette search.
        return colors.findNearest(color & 0xFFFFFF);
    }

    /** The bytes of a stream of the workbook's compound file, e.g. its summary information. */
    @Override
    public byte[] readStream(String name) throws IOException {
        return fileSystem.readStream(name);
    }

    /** Drops the file bytes kept since loading. */
    public final void clearPending() {
        pendingContents = null;
    }

    @Override
    public final void close() {
        clearPending();
        progressListener = null;
    }

    @Override
    public final SpreadsheetFont createFont() {
        SpreadsheetFont font = new SpreadsheetFont();
        // Registered in the style sheet, so the new font can be found by its index.
        styleSheet.addFont(font);
        return font;
    }

    @Override
    public final SpreadsheetFont getFont(short id) {
        return styleSheet.getFont(id);
    }

    @Override
    public final ArrayList<String> getFontNames() {
        // Distinct names in font order; fonts without a name are left out.
        ArrayList<String> names = new ArrayList<String>();
        for (SpreadsheetFont font : styleSheet.fonts) {
            if (font.getName() != null && !names.contains(font.getName())) {
                names.add(font.getName());
            }
        }
        return names;
    }

    @Override
    public final void moveSheet(ChartSheetModel srcSheet, int toIndex) {
        // Found by identity; an unknown sheet does nothing. toIndex refers to the list after
        // removal, and the active sheet index is not moved.
        int from = indexOfSheet(srcSheet);
        if (from >= 0) {
            sheets.add(toIndex, sheets.remove(from));
            setNotPristine();
        }
    }

    @Override
    public final int indexOfSheet(ChartSheetModel sheet) {
        for (int i = 0; i < sheets.size(); i++) {
            if (sheets.get(i) == sheet) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final void setProgressListener(ProgressListener pL) {
        this.progressListener = pL;
    }

    @Override
    public final void setDefaultSheetName(String name) {
        this.defaultSheetName = name;
    }

    @Override
    public final String getDefaultSheetName() {
        return defaultSheetName;
    }

    @Override
    public final FormulaEvaluator getFormulaContext() {
        // A new evaluator over this workbook on each call.
        return new FormulaEvaluator(this) {
        };
    }

    @Override
    public final void removeSheet(Integer index) {
        sheets.remove(index.intValue());
        // A removal before the active sheet shifts it down, then it is clamped: with 3 sheets and
        // the active one at 2, removing 0 gives 1, and removing 2 also gives 1.
        if (index.intValue() < activeSheetIndex) {
            activeSheetIndex--;
        }
        if (activeSheetIndex >= sheets.size()) {
            activeSheetIndex = Math.max(0, sheets.size() - 1);
        }
        setNotPristine();
    }

    @Override
    public final CellStyle createCellStyle(CellStyle source) {
        // A copy or a fresh format; it gets no index until getCellStyleIndex registers it.
        return (source != null) ? new CellFormatRecord((CellFormatRecord) source) : new CellFormatRecord();
    }

    @Override
    public final int getCellStyleIndex(CellStyle style) {
        // indexOf compares with equals, so an equal style reuses the existing index; a new one is
        // appended and gets its position.
        int index = cellStyles.indexOf(style);
        if (index < 0) {
            cellStyles.add(style);
            index = cellStyles.size() - 1;
        }
        return index;
    }

    @Override
    public final int getActiveSheetIndex() {
        return activeSheetIndex;
    }

    @Override
    public final void setActiveSheetIndex(int activeSheetIndex) {
        // Not range-checked; getActiveSheet returns null while the index is out of range.
        this.activeSheetIndex = activeSheetIndex;
    }

    /** The sheet at the index, null when there is none. */
    @Override
    public final ChartSheetModel getSheet(int id) {
        return id >= 0 && id < sheets.size() ? sheets.get(id) : null;
    }

    @Override
    public final ChartSheetModel getActiveSheet() {
        return getSheet(activeSheetIndex);
    }

    /** Adds an empty sheet at the end, named after the default sheet name and its number. */
    @Override
    public final ChartSheetModel createSheet() {
        String base = defaultSheetName != null ? defaultSheetName : "Sheet";
        int number = sheets.size() + 1;
        // Numbering starts at the sheet count plus one and skips names already taken, ignoring
        // case: with sheets Sheet1 and Sheet3, number 3 is taken, so the new sheet is Sheet4.
        while (sheetIndexByName(base + number) >= 0) {
            number++;
        }
        BinarySheet sheet = new BinarySheet(base + number, this);
        sheets.add(sheet);
        setNotPristine();
        return sheet;
    }

    /** The cell format at an index, the default format when there is none. */
    public final CellStyle getCellStyle(int index) {
        return index >= 0 && index < cellStyles.size() ? cellStyles.get(index) : CellFormatRecord.DEFAULT_FORMAT;
    }

    /** The index of the format cells have by default: XF 15 of a BIFF8 workbook, when it has one. */
    public final int getDefaultCellStyleIndex() {
        // Needs at least 16 formats; otherwise the first one serves.
        return cellStyles.size() > 15 ? 15 : 0;
    }

    /** A new font, added to the workbook, with the attributes of the font at a BIFF font index. */
    public final SpreadsheetFont copyFont(short id) {
        SpreadsheetFont source = styleSheet.getFont(id);
        SpreadsheetFont font = createFont();
        // When the source index has no font, the new font keeps its defaults but is still added to
        // the workbook.
        if (source != null) {
            font.setFontName(source.getName());
            font.setFontHeight(source.getFontHeightInPoints());
            font.setBoldweight(source.getWeight());
            font.setItalic(source.isItalic());
            font.setStrikeout(source.isStrikeout());
            font.setUnderline((byte) source.getUnderline());
            font.setColor(source.getColorIndex());
            font.setTypeOffset(source.getTypeOffset());
            font.setCharset(source.getCharset());
        }
        return font;
    }

    @Override
    public final int sheetIndexByName(String name) {
        for (int i = 0; i < sheets.size(); i++) {
            // Case-insensitive, so "sheet1" finds "Sheet1".
            if (sheets.get(i).getName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final String getSheetName(int sheetIndex) {
        // Unlike getSheet, an index out of range throws instead of returning null.
        return sheets.get(sheetIndex).getName();
    }

    @Override
    public final void setSheetName(int index, String name) {
        sheets.get(index).setName(name);
        setNotPristine();
    }

    @Override
    public final int getSheetCount() {
        return sheets.size();
    }

    @Override
    public final void setFilePath(String path) {
        this.filePath = path;
    }

    @Override
    public final ConditionalFormatResolver getConditionalFormatResolver() {
        return conditionalResolver;
    }

    @Override
    public final void setConditionalResolver(ConditionalFormatResolver resolver) {
        this.conditionalResolver = resolver;
    }

    @Override
    public final void clearConditionalResolver() {
        this.conditionalResolver = null;
    }

    @Override
    public final void setNotPristine() {
        this.pristine = false;
    }

    @Override
    public final ColorPalette getColorFactory() {
        return colors;
    }

    /** Saving as .xls is not written yet: the tree has no BIFF8 record writer. */
    @Override
    public final void write(OutputStream output) throws IOException {
        throw new IOException("Saving .xls workbooks is not supported");
    }
}
