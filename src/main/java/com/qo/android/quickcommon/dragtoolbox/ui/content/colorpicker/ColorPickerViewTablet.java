package com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.HashSet;

import unnamed.ColorMode;
import unnamed.SwatchColorListener;

/**
 * The tablet colour picker: the toolbox colour picker with two tabs, tab 1 the solid colour
 * swatches and tab 0 the gradient (alternate) colours, which can be replaced and have listeners
 * of their own. "Transparent" and "no fill" are the picker's no-colour cell.
 */
public class ColorPickerViewTablet extends ColorPickerView {

    private final HashSet<SwatchColorListener> gradientListeners = new HashSet<SwatchColorListener>();
    private boolean gradientTab = true;

    public ColorPickerViewTablet(Context context, AttributeSet attrs) {
        super(context, attrs);
        addSwatchColorListener(new SwatchColorListener() {
            @Override
            public void onColorSelected(int red, int green, int blue) {
                if (getColorMode() == ColorMode.ALTERNATE) {
                    for (SwatchColorListener listener : new HashSet<SwatchColorListener>(gradientListeners)) {
                        listener.onColorSelected(red, green, blue);
                    }
                }
            }
        });
    }

    /** Tab 1 shows the solid swatches, tab 0 the gradient colours (when that tab is offered). */
    public void selectTab(int tab) {
        setColorMode(tab == 0 && gradientTab ? ColorMode.ALTERNATE : ColorMode.SWATCHES);
    }

    public void setGradientColors(int[] colors) {
        spectrum.setColors(colors);
    }

    /** Listener told of the colours chosen on the gradient tab. */
    public void setAlternateSwatchColorListener(SwatchColorListener listener) {
        gradientListeners.clear();
        if (listener != null) {
            gradientListeners.add(listener);
        }
    }

    public void showGradientTab() {
        gradientTab = true;
        showCustomColorOption();
    }

    public void hideGradientTab() {
        gradientTab = false;
        hideCustomColorOption();
    }

    /** Colours the picker's header, its tab switch, as the hosting toolbox's header. */
    public void setHeaderColor(int color) {
        modeButton.setTextColor(color);
    }

    /** Gives the picker's tab switch the hosting toolbox's tab highlight. */
    public void setHighlightResource(int resourceId) {
        modeButton.setBackgroundResource(resourceId);
    }

    public void showTransparentOption() {
        showNoColorOption();
    }

    public void hideTransparentOption() {
        hideNoColorOption();
    }

    public void showNoFillOption() {
        showNoColorOption();
    }

    public void hideNoFillOption() {
        hideNoColorOption();
    }
}
