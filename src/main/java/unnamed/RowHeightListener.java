/*
 * Forwards row height changes from the height adjuster to the SheetSizeController, marking the
 * adjuster as having a value whenever it rises and as empty when it drops to 0.
 */
package unnamed;

final class RowHeightListener implements AdjustmentListener {
    private CellFormatView formatView; // CellFormatView实例

    RowHeightListener(CellFormatView formatView) {
        this.formatView = formatView;
    }

    @Override
    public final void onStartAdjust() {
    }

    /**
     * 数值增大时调用，必要时重新激活控件并设置行高。
     *
     * @param value 新的数值
     */
    @Override
    public final void onValueIncreased(double value) {
        if (!this.formatView.heightWidget.isValueSet()) {
            this.formatView.heightWidget.setValueSet(true);
        }

        // formatListener is not checked for null here, so adjustments rely on setFormatListener
        // having been called first.
        this.formatView.formatListener.setRowHeight((float) value);
    }

    @Override
    public final void onStopAdjust() {
    }

    /**
     * 数值减小时调用，数值为0时取消激活控件，并设置行高。
     *
     * @param value 新的数值
     */
    @Override
    public final void onValueDecreased(double value) {
        if (value == 0.0D) {
            this.formatView.heightWidget.setValueSet(false);
        }

        this.formatView.formatListener.setRowHeight((float) value);
    }
}
