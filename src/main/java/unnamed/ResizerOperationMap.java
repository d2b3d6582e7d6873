/*
 * Lookup table from ResizerView.Operations ordinals to small case numbers, so that a switch over
 * an operation can use fixed labels: ROTATE is 1, MOVE 2, RESIZE_LEFT_TOP 3 and
 * RESIZE_RIGHT_BOTTOM 4.
 */
package unnamed;

import com.qo.android.quickpoint.ResizerView;

public final class ResizerOperationMap {

    // Maps ResizerView.Operations ordinals to switch case labels
    public static final int[] $SwitchMap$com$qo$android$quickpoint$ResizerView$Operations = new int[ResizerView.Operations.values().length];

    static {
        // Each entry has its own try, so a constant missing from the enum at run time skips only
        // that entry. Unfilled slots stay 0, which matches no label.
        try {
            $SwitchMap$com$qo$android$quickpoint$ResizerView$Operations[ResizerView.Operations.ROTATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$qo$android$quickpoint$ResizerView$Operations[ResizerView.Operations.MOVE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$qo$android$quickpoint$ResizerView$Operations[ResizerView.Operations.RESIZE_LEFT_TOP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$qo$android$quickpoint$ResizerView$Operations[ResizerView.Operations.RESIZE_RIGHT_BOTTOM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }

}
