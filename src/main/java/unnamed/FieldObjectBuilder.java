/*
 * Callback half of RunRangeTracker that turns runs belonging to a field into field objects. The
 * callbacks share currentId and fieldCode: updateState stores a run's field id, isChanged compares
 * a run against it, and onFieldCode keeps the latest code. createRange builds an object from these
 * values and the given offsets and appends it to fieldObjects.
 */
package unnamed;

import java.util.ArrayList;

import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph$QWFieldObject;

public final class FieldObjectBuilder extends RunRangeTracker {
    public final ArrayList<XParagraph$QWFieldObject> fieldObjects = new ArrayList<>();
    /**
     * -1 means no field is current, so after reset any run whose id is not -1 counts as changed.
     */
    private int currentId = -1;
    private String fieldCode;

    @Override
    protected final void reset() {
        this.currentId = -1;
    }

    @Override
    protected final void onFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }

    @Override
    protected final boolean isChanged(XCharacterRun r) {
        return this.currentId != r.getFieldId();
    }

    @Override
    protected final boolean isInRange(XCharacterRun run) {
        // Runs whose getFieldType() is -1 fall outside any field.
        return run.getFieldType() != -1;
    }

    @Override
    protected final void updateState(XCharacterRun r) {
        this.currentId = r.getFieldId();
    }

    @Override
    protected final Object createRange(int startOffset, int endOffset) {
        // Records the id and code set by the latest updateState and onFieldCode calls, so those
        // calls decide which field this range belongs to.
        XParagraph$QWFieldObject result = new XParagraph$QWFieldObject(this.currentId, startOffset, endOffset, this.fieldCode);
        this.fieldObjects.add(result);
        return result;
    }
}
