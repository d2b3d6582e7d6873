package unnamed;

import java.util.List;

import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherRecord;

/**
 * A shape of a binary .ppt drawing: its shape container record (sp record, properties, anchor,
 * client data, text box) and the group shape it belongs to, or null at the top of the drawing.
 */
public class PptShape {

    /** Record id of the client data record, whose payload holds .ppt records. */
    public static final int CLIENT_DATA = 0xF011;
    /** Record id of the client text box record, whose payload holds the shape's text records. */
    public static final int CLIENT_TEXTBOX = 0xF00D;

    protected final EscherContainerRecord spContainer;
    protected final PptShape parent;

    public PptShape(EscherContainerRecord spContainer, PptShape parent) {
        this.spContainer = spContainer;
        this.parent = parent;
    }

    public final EscherContainerRecord getSpContainer() {
        return spContainer;
    }

    public final PptShape getParent() {
        return parent;
    }

    /** The first direct child of the container with the record id (compared as 16 bits), or null. */
    public static EscherRecord findChildRecord(EscherContainerRecord owner, int recordId) {
        if (owner == null || owner.getChildRecords() == null) {
            return null;
        }
        for (EscherRecord child : owner.getChildRecords()) {
            if ((child.getRecordId() & 0xFFFF) == (recordId & 0xFFFF)) {
                return child;
            }
        }
        return null;
    }

    /** The property with the property number from the option record, or null. */
    public static CharProperty findOptProperty(EscherOptRecord opt, int propertyId) {
        if (opt == null) {
            return null;
        }
        List<CharProperty> properties = opt.getEscherProperties();
        if (properties != null) {
            for (CharProperty property : properties) {
                if (property.getPropertyNumber() == propertyId) {
                    return property;
                }
            }
        }
        return null;
    }

    /** The .ppt records in the payload of the given child record (client data or text box). */
    protected final DocumentRecord2[] childRecordsOf(int recordId) {
        EscherRecord record = findChildRecord(spContainer, recordId);
        if (record == null) {
            return new DocumentRecord2[0];
        }
        byte[] data = record.serialize();
        return DocumentRecord2.parse(data, 8, data.length - 8);
    }

    /** The first client data record of the type, or null. */
    public final DocumentRecord2 findClientRecord(int type) {
        for (DocumentRecord2 record : childRecordsOf(CLIENT_DATA)) {
            if (record.getRecordType() == type) {
                return record;
            }
        }
        return null;
    }
}
