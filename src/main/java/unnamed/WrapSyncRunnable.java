/*
 * Posted by setWrapEnabled to copy AlignTabView.wrapEnabled onto the wrap check box on the UI
 * thread.
 */
package unnamed;

final class WrapSyncRunnable implements Runnable {
    private AlignTabView alignTab; // AlignTabView实例

    WrapSyncRunnable(AlignTabView alignTab) {
        this.alignTab = alignTab;
    }

    /**
     * 运行此runnable时，更新换行复选框的状态。
     */
    @Override
    public final void run() {
        this.alignTab.wrapCheckBox.setChecked(this.alignTab.wrapEnabled);
    }
}
