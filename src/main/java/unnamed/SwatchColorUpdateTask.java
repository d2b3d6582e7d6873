/*
 * Captures a layout and three int values; when run, it passes them to
 * SwatchColorPickerLayout.applyColor and then invalidates the layout so it redraws, letting the
 * update be deferred by posting the task.
 */
package unnamed;

import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.SwatchColorPickerLayout;

public final class SwatchColorUpdateTask implements Runnable
{
    private int firstValue;
    private SwatchColorPickerLayout layout;
    private int secondValue;
    private int thirdValue;

    public SwatchColorUpdateTask(SwatchColorPickerLayout swatchColorPickerLayout, int i, int i2, int i3) {
        this.layout = swatchColorPickerLayout;
        this.firstValue = i;
        this.secondValue = i2;
        this.thirdValue = i3;
    }

    @Override
    public final void run() {
        SwatchColorPickerLayout.applyColor(this.layout, this.firstValue, this.secondValue, this.thirdValue);
        this.layout.invalidate();
    }
}
