/*
 * Turns a change of the wrap check box into a queued wrap action and keeps
 * AlignTabView.wrapEnabled in step with the box.
 */
package unnamed;

import android.widget.CompoundButton;

import com.qo.android.quicksheet.actions.ActionsFactory;

final class WrapCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private AlignTabView alignTab; // AlignTabView实例

    WrapCheckedListener(AlignTabView alignTab) {
        this.alignTab = alignTab;
    }

    /**
     * 当换行复选框的状态变化时调用此方法。
     *
     * @param button    被选中的复选框
     * @param isChecked 是否被选中
     */
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        boolean wasEnabled = this.alignTab.wrapEnabled;
        AlignTabView tab = this.alignTab;
        // Reads the box, not the isChecked argument. An action is queued only when the value
        // really changes and an alignListener is set, so WrapSyncRunnable, which sets the box to
        // the field's own value, queues nothing.
        tab.wrapEnabled = tab.wrapCheckBox.isChecked();
        if (this.alignTab.alignListener != null && this.alignTab.wrapEnabled != wasEnabled) {
            tab = this.alignTab;
            AlignChangeListener listener = tab.alignListener;
            boolean wrap = this.alignTab.wrapEnabled;
            UndoableAction action = ActionsFactory.getInstance().createWrap(wrap);
            ActionsFactory.getInstance().queueAction(action);
            listener.notifyChanged();
        }

    }
}
