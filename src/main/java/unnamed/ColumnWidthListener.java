/*
 * Forwards column width changes from the width adjuster to the SheetSizeController, marking the
 * adjuster as having a value whenever it rises and as empty when it drops to 0.
 */
package unnamed;

final class ColumnWidthListener implements AdjustmentListener {
    private CellFormatView formatView; // CellFormatView实例

    ColumnWidthListener(CellFormatView formatView) {
        this.formatView = formatView;
    }

    @Override
    public final void onStartAdjust() {
    }

    /**
     * 数值增大时调用，必要时重新激活控件并设置列宽。
     *
     * @param value 新的数值
     */
    @Override
    public final void onValueIncreased(double value) {
        if (!this.formatView.widthWidget.isValueSet()) {
            this.formatView.widthWidget.setValueSet(true);
        }

        // formatListener is not checked for null here, so adjustments rely on setFormatListener
        // having been called first.
        this.formatView.formatListener.setColumnWidth((float) value);
    }

    @Override
    public final void onStopAdjust() {
    }

    /**
     * 数值减小时调用，数值为0时取消激活控件，并设置列宽。
     *
     * @param value 新的数值
     */
    @Override
    public final void onValueDecreased(double value) {
        if (value == 0.0D) {
            this.formatView.widthWidget.setValueSet(false);
        }

        this.formatView.formatListener.setColumnWidth((float) value);
    }
}
