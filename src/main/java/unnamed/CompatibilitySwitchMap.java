/*
 * Maps MergedCellsHelper.Compatibility ordinals to case numbers 1 to 4, in an array sized to the
 * enum's value count at run time. Each entry is filled in its own try block that catches
 * NoSuchFieldError. A constant absent from the enum at run time therefore leaves its slot at 0
 * instead of stopping class initialization. Switch code indexes the array with a constant's
 * ordinal().
 */
package unnamed;

import com.qo.android.quicksheet.autofill.instrumentation.MergedCellsHelper;

public final class CompatibilitySwitchMap {
    public static final int[] $SwitchMap$com$qo$android$quicksheet$autofill$instrumentation$MergedCellsHelper$Compatibility = new int[MergedCellsHelper.Compatibility.values().length];

    static {
        try {
            $SwitchMap$com$qo$android$quicksheet$autofill$instrumentation$MergedCellsHelper$Compatibility[MergedCellsHelper.Compatibility.TARGET_CONTAINS_INCOMPATIBLE_MERGE_CELLS.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qo$android$quicksheet$autofill$instrumentation$MergedCellsHelper$Compatibility[MergedCellsHelper.Compatibility.TARGET_CONTAINS_COMPATIBLE_MERGE_CELLS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qo$android$quicksheet$autofill$instrumentation$MergedCellsHelper$Compatibility[MergedCellsHelper.Compatibility.NO_MERGED_CELLS_AT_ALL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qo$android$quicksheet$autofill$instrumentation$MergedCellsHelper$Compatibility[MergedCellsHelper.Compatibility.TARGET_DOES_NOT_CONTAIN_ANY_MERGED_AREAS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
