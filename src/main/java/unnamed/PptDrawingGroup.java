package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.ddf.DefaultEscherRecordFactory;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherRecord;

/**
 * The drawing group record of a .ppt document (record type 1035): its Escher drawing group
 * container, which holds the blip store of the pictures.
 */
public class PptDrawingGroup extends DocumentRecord2 {

    /** Record type of the drawing group record. */
    public static final int TYPE = 1035;

    private EscherContainerRecord drawingContainer;

    public PptDrawingGroup(int options, int recordType, byte[] source, int offset, int length) {
        super(options, recordType, source, offset, length);
    }

    /** The Escher drawing group container (0xF000), or null when the record holds none. */
    public final EscherContainerRecord getDrawingContainer() {
        if (drawingContainer == null && data.length >= 8) {
            DefaultEscherRecordFactory factory = new DefaultEscherRecordFactory();
            EscherRecord record = factory.createRecord(data, 0);
            record.fillFields(data, 0, factory);
            if (record instanceof EscherContainerRecord) {
                drawingContainer = (EscherContainerRecord) record;
            }
        }
        return drawingContainer;
    }

    /**
     * Writes the record; once its drawing group container was read (and so may have been
     * changed, as the save does with the blip store), the record is written from it.
     */
    @Override
    public void writeTo(OutputStream out) throws IOException {
        if (drawingContainer == null) {
            super.writeTo(out);
            return;
        }
        byte[] payload = drawingContainer.serialize();
        int options = getOptions();
        int type = getRecordType();
        out.write(options & 0xFF);
        out.write((options >> 8) & 0xFF);
        out.write(type & 0xFF);
        out.write((type >> 8) & 0xFF);
        out.write(payload.length & 0xFF);
        out.write((payload.length >> 8) & 0xFF);
        out.write((payload.length >> 16) & 0xFF);
        out.write((payload.length >> 24) & 0xFF);
        out.write(payload);
    }
}
