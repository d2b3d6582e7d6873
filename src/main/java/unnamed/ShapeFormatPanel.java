/*
 * Builds the shape tab with a fill color button and a no-fill button, and relays colors picked in
 * the parent color toolbox to colorListener as one packed color. The constructor registers this
 * panel as that toolbox's color listener, and the buttons hand off to FillColorClickListener and
 * ShapeNoFillClickListener. Fill starts disabled, and setFillEnabled switches both buttons
 * together.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.qo.android.quickcommon.ui.ColorButton;

import org.apache.poi.xslf.usermodel.Frame;

public final class ShapeFormatPanel implements SwatchColorListener {

    public Settings parentToolbox;
    public Frame selectedShape;
    public ColorSelectionListener colorListener;
    public ColorButton fillColorButton;
    private Context context;
    View panelView;
    private Button noFillButton;

    public ShapeFormatPanel(Context context, Settings parentToolbox) {
        this.context = context;
        this.parentToolbox = parentToolbox;
        this.parentToolbox.setColorChangeListener(this);

        int layoutId = DeviceUtils.isTablet(context.getResources())?
                ResourceIds.layout("tab_tablet_shape_format") :
                ResourceIds.layout("tab_sm_shape_format");
        panelView = LayoutInflater.from(context).inflate(layoutId, null);
        fillColorButton = (ColorButton) panelView.findViewById(ResourceIds.id("button_shape_fill"));
        noFillButton = (Button) panelView.findViewById(ResourceIds.id("button_shape_no_fill"));
        fillColorButton.refreshDrawableState();
        fillColorButton.setOnClickListener(new FillColorClickListener(this));
        noFillButton.setOnClickListener(new ShapeNoFillClickListener(this));
        setFillEnabled(false);
    }


    @Override
    public final void onColorSelected(int red, int green, int blue) {
        int color = Color.rgb(red, green, blue);
        fillColorButton.setColor(color);
        colorListener.onColorSelected(color);
    }

    public final void setFillEnabled(boolean enabled) {
        // Acts only when the state actually changes. Disabling also hides an open color toolbox
        // and sets the fill button's color to 0.
        if (fillColorButton.isEnabled() != enabled) {
            if (!enabled && parentToolbox.isVisible()) {
                parentToolbox.hide();
            }
            fillColorButton.setEnabled(enabled);
            if (!enabled) {
                fillColorButton.setColor(0);
            }
            noFillButton.setEnabled(enabled);
        }

    }
}
