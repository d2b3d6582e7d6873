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
}
