package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ddf.EscherClientDataRecord;
import org.apache.poi.ddf.EscherRecord;

/**
 * The client text box of a .ppt shape: the records of the shape's text (header, characters,
 * styles, ruler, hyperlinks), made into the shape's client text box escher record (0xF00D).
 */
public class ClientTextBoxRecord {

    /** Escher record id of a client text box. */
    public static final short RECORD_ID = (short) 0xF00D;

    private final List<DocumentRecord2> children = new ArrayList<DocumentRecord2>();
    private int shapeId;

    /** The id of the shape the text belongs to. */
    public void setShapeId(int shapeId) {
        this.shapeId = shapeId;
    }

    public int getShapeId() {
        return shapeId;
    }

    public void addChild(DocumentRecord2 child) {
        children.add(child);
    }

    /** The escher record holding the text records added so far. */
    public EscherRecord serialize() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (DocumentRecord2 child : children) {
                child.writeTo(out);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        EscherClientDataRecord record = new EscherClientDataRecord();
        record.setRecordId(RECORD_ID);
        record.setOptions((short) 0x000F);
        record.setRemainingData(out.toByteArray());
        return record;
    }
}
