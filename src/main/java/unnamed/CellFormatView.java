/*
 * Hosts cell format controls whose click and adjustment handlers are separate listener classes
 * that reach back into this view's package-visible fields. initViews inflates the layout and
 * attaches a new listener to each control, and reset repeats that on large screens. Every listener
 * goes through formatListener to reach the sheet; the click listeners skip their work while it is
 * null. The owner pushes text, enabled state and numbers in through the setters, and the hide
 * setters also store the mode the matching listener acts on.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;

import com.qo.android.quickcommon.ui.QOAdjustmentWidget;

public final class CellFormatView extends FrameLayout {
    private String layoutName;
    private Button numberFormatButton;
    private Button hideRowsButton;
    private Button hideColumnsButton;
    private Button autofitButton;
    private Button mergeButton;
    QOAdjustmentWidget heightWidget;
    QOAdjustmentWidget widthWidget;
    private CancelListener2 changeListener;
    /**
     * Shared with every listener created in initViews; it is their only route to the sheet.
     */
    SheetSizeController formatListener;
    /**
     * 13 means hide and 17 unhide in the hide listeners; the setters below overwrite these, and
     * initViews leaves them untouched, so a reset keeps the last modes.
     */
    int hideRowsMode = 13;
    int hideColumnsMode = 13;

    public CellFormatView(Context context, String layoutName) {
        super(context);
        this.layoutName = layoutName;
        this.initViews();
    }

    private void initViews() {
        // Each id used below must exist in the inflated layout; a missing one yields null and the
        // following call throws.
        LayoutInflater.from(this.getContext()).inflate(ResourceIds.getLayoutId(this.layoutName), this);
        this.numberFormatButton = (Button) this.findViewById(ResourceIds.getId("button_number_format"));
        this.numberFormatButton.setOnClickListener(new NumberFormatClickListener(this));
        this.hideRowsButton = (Button) this.findViewById(ResourceIds.getId("button_hide_rows"));
        this.hideRowsButton.setOnClickListener(new HideRowsClickListener(this));
        this.hideColumnsButton = (Button) this.findViewById(ResourceIds.getId("button_hide_columns"));
        this.hideColumnsButton.setOnClickListener(new HideColumnsClickListener(this));
        this.heightWidget = (QOAdjustmentWidget) this.findViewById(ResourceIds.getId("button_cell_height"));
        this.heightWidget.setLabel(ResourceIds.getStringId("height"));
        // Both adjusters take 0 to 65535 in steps of 1; reaching 0 makes the adjustment listener
        // mark the widget as having no value.
        this.heightWidget.setRange(0.0D, 65535.0D, 1.0D);
        this.heightWidget.setAdjustmentListener(new RowHeightListener(this));
        this.widthWidget = (QOAdjustmentWidget) this.findViewById(ResourceIds.getId("button_cell_width"));
        this.widthWidget.setLabel(ResourceIds.getStringId("width"));
        this.widthWidget.setRange(0.0D, 65535.0D, 1.0D);
        this.widthWidget.setAdjustmentListener(new ColumnWidthListener(this));
        this.autofitButton = (Button) this.findViewById(ResourceIds.getId("button_autofit"));
        this.autofitButton.setOnClickListener(new AutofitClickListener(this));
        this.mergeButton = (Button) this.findViewById(ResourceIds.getId("button_merge_cells"));
        this.mergeButton.setOnClickListener(new MergeClickListener(this));
    }

    public final void reset() {
        // On other screens reset does nothing, so a configuration change keeps the existing views
        // and wiring.
        if (DeviceUtils.isLargeScreen()) {
            this.removeAllViews();
            this.initViews();
            if (this.changeListener != null) {
                this.changeListener.onCancel();
            }
        }
    }

    public final void setHeight(double height) {
        this.heightWidget.setValue(height);
    }

    public final void setMergeIcon(Drawable icon) {
        // A null icon leaves the current drawable in place rather than clearing it.
        if (icon != null) {
            this.mergeButton.setCompoundDrawablesWithIntrinsicBounds(icon, (Drawable) null, (Drawable) null, (Drawable) null);
        }

    }

    public final void setNumberFormatText(SpannableStringBuilder text) {
        this.numberFormatButton.setText(text);
    }

    public final void setChangeListener(CancelListener2 changeListener) {
        this.changeListener = changeListener;
    }

    public final void setFormatListener(SheetSizeController formatListener) {
        this.formatListener = formatListener;
    }

    public final void setHideRowsOption(String text, int mode, boolean enabled) {
        this.hideRowsButton.setText(text);
        this.hideRowsButton.setEnabled(enabled);
        // The mode is read by HideRowsClickListener at click time, so the text and the action the
        // button triggers are set together here.
        this.hideRowsMode = mode;
    }

    public final void setMergeText(String text, boolean enabled) {
        this.mergeButton.setText(text);
        this.mergeButton.setEnabled(enabled);
    }

    public final void setWidthEnabled(boolean enabled) {
        // Turns adjusting on or off without changing the shown value.
        this.widthWidget.setAdjustable(enabled);
    }

    public final void setWidth(double width) {
        this.widthWidget.setValue(width);
    }

    public final void setHideColumnsOption(String text, int mode, boolean enabled) {
        this.hideColumnsButton.setText(text);
        this.hideColumnsButton.setEnabled(enabled);
        // Read by HideColumnsClickListener at click time, kept in step with the button text set
        // just above.
        this.hideColumnsMode = mode;
    }

    public final void setHeightEnabled(boolean enabled) {
        this.heightWidget.setAdjustable(enabled);
    }

    public final void setAutofitEnabled(boolean enabled) {
        this.autofitButton.setEnabled(enabled);
    }

    @Override
    protected final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        this.reset();
    }

}
