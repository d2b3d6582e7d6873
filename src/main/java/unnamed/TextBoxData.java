package unnamed;

/**
 * The binary (.doc) text box record of a text box: the story it belongs to, its reuse flag and
 * the shape that shows it.
 */
public final class TextBoxData {
    public int cTxbx;
    public int cTxbxEdit;
    public short fReusable;
    public int itxbxsDest;
    public int shapeId;
    public int txidUndo;

    public TextBoxData() {
    }

    /**
     * Reads the 22-byte record as stored in the text box plex: count (4), edit count (4), reuse
     * flag (2), destination index (4), shape id (4), undo id (4), all little-endian.
     */
    public TextBoxData(byte[] data) {
        cTxbx = PptConversionUtils.readIntAt(data, 0);
        cTxbxEdit = PptConversionUtils.readIntAt(data, 4);
        fReusable = PptConversionUtils.readShortFromBytes(data, 8);
        itxbxsDest = PptConversionUtils.readIntAt(data, 10);
        shapeId = PptConversionUtils.readIntAt(data, 14);
        txidUndo = PptConversionUtils.readIntAt(data, 18);
    }

    /** Writes the 22-byte record in the layout the byte[] constructor reads. */
    public byte[] toByteArray() {
        byte[] data = new byte[22];
        PptConversionUtils.writeInt(data, 0, cTxbx);
        PptConversionUtils.writeInt(data, 4, cTxbxEdit);
        PptConversionUtils.writeShortField(data, 8, fReusable);
        PptConversionUtils.writeInt(data, 10, itxbxsDest);
        PptConversionUtils.writeInt(data, 14, shapeId);
        PptConversionUtils.writeInt(data, 18, txidUndo);
        return data;
    }
}
