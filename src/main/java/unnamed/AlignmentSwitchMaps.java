/*
 * Builds two lookup tables that turn an alignment enum constant into a small positive case number,
 * with each slot indexed by the constant's ordinal. Each array is sized to its enum's values()
 * length and filled once in the static initializer. Any constant that is given no number keeps the
 * default 0. Callers read a slot with constant.ordinal() and branch on the number found.
 */
package unnamed;

import com.qo.android.quickpoint.QPUtils;
import com.qo.android.quickpoint.painter.pptx.PPTXPainterUtil;

public final class AlignmentSwitchMaps {
    /**
     * Maps the nine RectAlignment constants assigned below to 1 through 9 in the order written.
     * For example, RectAlignment.TOP_LEFT.ordinal() reads back as 8 wherever TOP_LEFT sits in the
     * enum.
     */
    public static final int[] $SwitchMap$com$qo$android$quickpoint$painter$pptx$PPTXPainterUtil$RectAlignment = new int[PPTXPainterUtil.RectAlignment.values().length];
    /**
     * Declared without an initializer and assigned once in the static block, after the
     * RectAlignment table has been filled.
     */
    public static final int[] $SwitchMap$com$qo$android$quickpoint$QPUtils$VerticalAlignment;

    static {
        // Constants missing at runtime are skipped.
        try {
            $SwitchMap$com$qo$android$quickpoint$painter$pptx$PPTXPainterUtil$RectAlignment[PPTXPainterUtil.RectAlignment.BOTTOM_RIGHT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qo$android$quickpoint$painter$pptx$PPTXPainterUtil$RectAlignment[PPTXPainterUtil.RectAlignment.BOTTOM_LEFT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qo$android$quickpoint$painter$pptx$PPTXPainterUtil$RectAlignment[PPTXPainterUtil.RectAlignment.BOTTOM.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qo$android$quickpoint$painter$pptx$PPTXPainterUtil$RectAlignment[PPTXPainterUtil.RectAlignment.CENTER.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qo$android$quickpoint$painter$pptx$PPTXPainterUtil$RectAlignment[PPTXPainterUtil.RectAlignment.LEFT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qo$android$quickpoint$painter$pptx$PPTXPainterUtil$RectAlignment[PPTXPainterUtil.RectAlignment.RIGHT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qo$android$quickpoint$painter$pptx$PPTXPainterUtil$RectAlignment[PPTXPainterUtil.RectAlignment.TOP.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qo$android$quickpoint$painter$pptx$PPTXPainterUtil$RectAlignment[PPTXPainterUtil.RectAlignment.TOP_LEFT.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qo$android$quickpoint$painter$pptx$PPTXPainterUtil$RectAlignment[PPTXPainterUtil.RectAlignment.TOP_RIGHT.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        // Only BOTTOM and MIDDLE get numbers, 1 and 2; every other VerticalAlignment constant
        // reads as 0.
        $SwitchMap$com$qo$android$quickpoint$QPUtils$VerticalAlignment = new int[QPUtils.VerticalAlignment.values().length];
        try {
            $SwitchMap$com$qo$android$quickpoint$QPUtils$VerticalAlignment[QPUtils.VerticalAlignment.BOTTOM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qo$android$quickpoint$QPUtils$VerticalAlignment[QPUtils.VerticalAlignment.MIDDLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
