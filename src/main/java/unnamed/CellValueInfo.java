/*
 * Immutable record of a CellType, a CellSubType, a long value and an enabled flag. The public
 * three-argument constructor fixes the subtype to NOT_APPLICABLE.
 */
package unnamed;

import com.qo.android.quicksheet.autofill.instrumentation.CellSubType;
import com.qo.android.quicksheet.autofill.instrumentation.CellType;

public final class CellValueInfo {
    final CellType type;
    final CellSubType subType;
    final long value;
    final boolean enabled;
    
    public CellValueInfo(CellType celltype, long l, boolean flag)
    {
        type = celltype;
        subType = CellSubType.NOT_APPLICABLE;
        value = l;
        enabled = flag;
    }
    
    private CellValueInfo(CellType celltype, CellSubType cellsubtype, long l)
    {
        type = celltype;
        this.subType = cellsubtype;
        this.value = l;
        this.enabled = false;
    }

    /**
     * The byte argument is not read; this overload exists to reach the private constructor, so
     * enabled is always false here.
     */
    public CellValueInfo(CellType celltype, CellSubType cellsubtype, long l, byte byte0)
    {
        this(celltype, cellsubtype, l);
    }
}
