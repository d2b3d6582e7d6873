/*
 * Builds a tab that lets the user pick one of nine cell alignments on an alignment widget and
 * toggle text wrapping with a check box, and turns each real change into a queued undoable action.
 * initViews inflates the layout and wires this view as the widget's alignment listener and a
 * WrapCheckedListener on the check box. reset and configuration changes rebuild everything through
 * initViews. onAlignChanged maps the picked grid position to vertical and horizontal codes before
 * queueing. Wrap state coming from outside goes through setWrapEnabled, which posts a
 * WrapSyncRunnable to update the check box later.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.qo.android.quickcommon.ui.QOAlignWidget;
import com.qo.android.quicksheet.actions.ActionsFactory;

/**
 * 对齐选项卡视图类，用于管理和控制文本的对齐和换行。
 */
public final class AlignTabView extends FrameLayout implements AlignSource, SelectionListener5 {
    private Context context; // 上下文
    private String layoutName; // 布局名称
    private QOAlignWidget alignWidget; // 文本对齐控件
    /**
     * initViews replaces this with a fresh AlignState, so a reset drops any state given earlier
     * through setAlignState.
     */
    private AlignState alignState; // 对齐状态
    private CancelListener2 changeListener; // 变化监听器
    AlignChangeListener alignListener; // 对齐监听器
    /**
     * Shared with WrapCheckedListener and WrapSyncRunnable; it holds the last wrap value this tab
     * knows, and WrapCheckedListener compares it with the check box to decide whether a change is
     * new.
     */
    boolean wrapEnabled; // 换行是否启用
    CheckBox wrapCheckBox; // 换行复选框

    /**
     * 构造方法，初始化对齐选项卡视图。
     *
     * @param context    上下文
     * @param layoutName 布局名称
     */
    public AlignTabView(Context context, String layoutName) {
        super(context);
        this.context = context;
        this.layoutName = layoutName;
        // Must run after the two fields above are set, because initViews reads both.
        this.initViews();
    }

    /**
     * 初始化视图，设置布局和控件。
     */
    private void initViews() {
        // Inflates straight into this FrameLayout, so the findViewById calls below search this
        // view's own children; reset removes the old children before calling this again so layouts
        // do not stack.
        LayoutInflater.from(this.context).inflate(ResourceIds.getLayoutId(this.layoutName), this);
        this.alignWidget = (QOAlignWidget) this.findViewById(ResourceIds.getId("align_tab_view"));
        this.alignState = new AlignState();
        this.alignWidget.setAlignment(this.alignState.alignment);
        // From here on, alignments the user picks on the widget arrive in onAlignChanged below.
        this.alignWidget.setOnAlignChangeListener(this);
        BitmapDrawable leftIcon;
        BitmapDrawable centerIcon;
        BitmapDrawable rightIcon;
        BitmapDrawable justifyIcon;
        // 根据设备类型加载对齐按钮图标
        if (DeviceUtils.isTablet(this.getResources())) {
            leftIcon = (BitmapDrawable) this.getResources().getDrawable(ResourceIds.getDrawableId("ged_tbox_align_left_icon"));
            centerIcon = (BitmapDrawable) this.getResources().getDrawable(ResourceIds.getDrawableId("ged_tbox_align_center_icon"));
            rightIcon = (BitmapDrawable) this.getResources().getDrawable(ResourceIds.getDrawableId("ged_tbox_align_right_icon"));
            justifyIcon = (BitmapDrawable) this.getResources().getDrawable(ResourceIds.getDrawableId("ged_tbox_align_justify_icon"));
        } else {
            leftIcon = (BitmapDrawable) this.getResources().getDrawable(ResourceIds.getDrawableId("sm_tbox_align_left_icon"));
            centerIcon = (BitmapDrawable) this.getResources().getDrawable(ResourceIds.getDrawableId("sm_tbox_align_center_icon"));
            rightIcon = (BitmapDrawable) this.getResources().getDrawable(ResourceIds.getDrawableId("sm_tbox_align_right_icon"));
            justifyIcon = (BitmapDrawable) this.getResources().getDrawable(ResourceIds.getDrawableId("sm_tbox_align_justify_icon"));
        }
        // 设置对齐按钮图标
        this.alignWidget.setLeftIcon(leftIcon);
        this.alignWidget.setCenterIcon(centerIcon);
        this.alignWidget.setRightIcon(rightIcon);
        this.alignWidget.setJustifyIcon(justifyIcon);
        // Tablets get a fixed hint size of 16 and their own hint string; phones choose a size from
        // the screen density.
        if (DeviceUtils.isTablet(this.getResources())) {
            this.alignWidget.setHintTextSize(16.0F);
            this.alignWidget.setHintText(this.getResources().getString(ResourceIds.getStringId("tbl_toolbox_drag_text_to_align")));
        } else {
            // 19 stays for any density not listed; the four checked values are Android's standard
            // 160, 213, 240 and 320 dpi buckets, so for example a 240 dpi phone gets 22.
            float textSize = 19.0F;
            if (this.getResources().getDisplayMetrics().densityDpi == 160) {
                textSize = 15.0F;
            } else if (this.getResources().getDisplayMetrics().densityDpi == 240) {
                textSize = 22.0F;
            } else if (this.getResources().getDisplayMetrics().densityDpi == 213) {
                textSize = 20.0F;
            } else if (this.getResources().getDisplayMetrics().densityDpi == 320) {
                textSize = 30.0F;
            }
            // 设置提示文本
            this.alignWidget.setHintTextSize(textSize);
            this.alignWidget.setHintText(this.getResources().getString(ResourceIds.getStringId("drag_to_align")));
        }

        // A missing id here yields null and the next call throws, since the layout must contain
        // the wrap check box.
        this.wrapCheckBox = (CheckBox) this.findViewById(ResourceIds.getId("wrap_align_tab_button"));
        this.wrapCheckBox.setOnCheckedChangeListener(new WrapCheckedListener(this));
    }

    /**
     * 重置视图，移除所有子视图并重新初始化，同时通知变化监听器。
     */
    public final void reset() {
        this.removeAllViews();
        this.initViews();
        // changeListener is optional; when it is set, each rebuild is reported through onCancel.
        if (this.changeListener != null) {
            this.changeListener.onCancel();
        }
    }

    /**
     * 对齐状态变化时调用，更新对齐状态并通知对齐监听器。
     */
    @Override
    public final void onAlignChanged(int alignment) {
        // A copy is taken before the field is changed so the comparison below can skip a selection
        // that matches the previous state.
        AlignState previous = new AlignState(this.alignState);
        this.alignState.alignment = alignment;
        // Without an alignListener the state still changes, but no action is built or queued.
        if (this.alignListener != null && !this.alignState.equals(previous)) {
            AlignChangeListener listener = this.alignListener;
            int current = this.alignState.alignment;
            // 1-9 依次对应 3x3 对齐网格，行决定垂直对齐，列决定水平对齐
            short verticalAlign;
            // For example 6 gives vertical 2 here and horizontal 2 below; any value outside 1 to 9
            // falls back to vertical 2 and horizontal 1.
            if (current == 1) {
                verticalAlign = 1;
            } else if (current == 2) {
                verticalAlign = 1;
            } else if (current == 3) {
                verticalAlign = 1;
            } else if (current == 4) {
                verticalAlign = 2;
            } else if (current == 5) {
                verticalAlign = 2;
            } else if (current == 6) {
                verticalAlign = 2;
            } else if (current == 7) {
                verticalAlign = 3;
            } else if (current == 8) {
                verticalAlign = 3;
            } else if (current == 9) {
                verticalAlign = 3;
            } else {
                verticalAlign = 2;
            }

            short horizontalAlign;
            if (current == 1) {
                horizontalAlign = 0;
            } else if (current == 2) {
                horizontalAlign = 1;
            } else if (current == 3) {
                horizontalAlign = 2;
            } else if (current == 4) {
                horizontalAlign = 0;
            } else if (current == 5) {
                horizontalAlign = 1;
            } else if (current == 6) {
                horizontalAlign = 2;
            } else if (current == 7) {
                horizontalAlign = 0;
            } else if (current == 8) {
                horizontalAlign = 1;
            } else if (current == 9) {
                horizontalAlign = 2;
            } else {
                horizontalAlign = 1;
            }

            // Both codes go into one undoable alignment action on the shared ActionsFactory, and
            // the listener is told only after it is queued.
            UndoableAction action = ActionsFactory.getInstance().createAlignment(verticalAlign, horizontalAlign);
            ActionsFactory.getInstance().queueAction(action);
            listener.notifyChanged();
        }

    }

    /**
     * 设置对齐状态。
     *
     * @param alignState 新的对齐状态
     */
    public final void setAlignState(AlignState alignState) {
        // Updates only the widget: no action is queued and alignListener is not called. The object
        // is kept by reference, so later onAlignChanged calls change the caller's instance.
        this.alignState = alignState;
        this.alignWidget.setAlignment(this.alignState.alignment);
    }

    /**
     * 设置对齐监听器。
     *
     * @param alignListener 对齐监听器
     */
    public final void setAlignListener(AlignChangeListener alignListener) {
        this.alignListener = alignListener;
    }

    /**
     * 设置变化监听器。
     *
     * @param changeListener 变化监听器
     */
    public final void setChangeListener(CancelListener2 changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * 设置换行是否启用。
     *
     * @param wrapEnabled 是否启用换行
     */
    public final void setWrapEnabled(boolean wrapEnabled) {
        // The field changes now but the check box only later on the view's message queue; since it
        // is set to this same value, WrapCheckedListener sees no difference and queues no wrap
        // action.
        this.wrapEnabled = wrapEnabled;
        this.post(new WrapSyncRunnable(this));
    }

    /**
     * 配置变化时调用，重置视图。
     *
     * @param configuration 新的配置
     */
    @Override
    protected final void onConfigurationChanged(Configuration configuration) {
        // Any configuration change rebuilds the tab through reset, which also fires
        // changeListener.onCancel.
        super.onConfigurationChanged(configuration);
        this.reset();
    }
}
