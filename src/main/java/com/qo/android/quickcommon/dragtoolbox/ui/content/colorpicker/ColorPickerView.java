package com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.HashSet;

import unnamed.ColorMode;
import unnamed.ColorModeListener;
import unnamed.HideCallback;
import unnamed.PaddedSwatchColorPickerLayout;
import unnamed.SwatchColorListener;

/**
 * The toolbox colour picker: a grid of colour swatches and, as its alternate mode, a grid of the
 * colour spectrum. Optional cells lead the swatches: "no colour" (transparent) and "automatic"
 * (black). A chosen colour goes to the swatch listeners (unless the picker is paused) and the
 * picker then asks its host to hide it.
 */
public class ColorPickerView extends LinearLayout {

    private static final int HUES = 12;
    private static final float[] VALUES = {1.0f, 0.75f, 0.5f};
    private static final float[] SATURATIONS = {0.25f, 0.5f, 1.0f};

    private final HashSet<SwatchColorListener> listeners = new HashSet<SwatchColorListener>();
    private final HashSet<SwatchColorListener> gridListeners = new HashSet<SwatchColorListener>();
    protected final PaddedSwatchColorPickerLayout swatches;
    protected final PaddedSwatchColorPickerLayout spectrum;
    protected final Button modeButton;

    private int[] baseColors = SwatchColorPickerView.DEFAULT_COLORS;
    private boolean noColorOption;
    private boolean autoColorOption;
    private ColorMode mode = ColorMode.SWATCHES;
    private ColorModeListener modeListener;
    private HideCallback hideListener;
    private boolean paused;
    /** The chosen colour; {@link Color#TRANSPARENT} for "no colour", null for none chosen. */
    private Integer currentColor;
    private Integer committedColor;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        gridListeners.add(new SwatchColorListener() {
            @Override
            public void onColorSelected(int red, int green, int blue) {
                onGridColorSelected();
            }
        });
        swatches = new PaddedSwatchColorPickerLayout(context, gridListeners);
        spectrum = new PaddedSwatchColorPickerLayout(context, gridListeners);
        spectrum.setColors(spectrumColors());
        modeButton = new Button(context);
        modeButton.setText("\u2026");
        modeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setColorMode(mode == ColorMode.SWATCHES ? ColorMode.ALTERNATE : ColorMode.SWATCHES);
                if (modeListener != null) {
                    modeListener.setColorMode(mode);
                }
            }
        });
        modeButton.setVisibility(GONE);
        addView(modeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(swatches, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(spectrum, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        rebuildSwatches();
        setColorMode(ColorMode.SWATCHES);
    }

    /** Twelve hues in three saturations and three brightnesses. */
    private static int[] spectrumColors() {
        int[] colors = new int[HUES * VALUES.length * SATURATIONS.length];
        int i = 0;
        for (float value : VALUES) {
            for (float saturation : SATURATIONS) {
                for (int h = 0; h < HUES; h++) {
                    colors[i++] = Color.HSVToColor(new float[] {h * 360f / HUES, saturation, value});
                }
            }
        }
        return colors;
    }

    private void rebuildSwatches() {
        int extra = (noColorOption ? 1 : 0) + (autoColorOption ? 1 : 0);
        int[] colors = new int[baseColors.length + extra];
        int i = 0;
        if (noColorOption) {
            colors[i++] = Color.TRANSPARENT;
        }
        if (autoColorOption) {
            colors[i++] = Color.BLACK;
        }
        System.arraycopy(baseColors, 0, colors, i, baseColors.length);
        swatches.setColors(colors);
        if (currentColor != null) {
            showSelection(currentColor);
        }
    }

    private void onGridColorSelected() {
        PaddedSwatchColorPickerLayout grid = mode == ColorMode.SWATCHES ? swatches : spectrum;
        int index = grid.getSelectedIndex();
        if (index < 0) {
            return;
        }
        currentColor = grid.getColors()[index];
        if (!paused) {
            notifyListeners(currentColor);
        }
        if (hideListener != null) {
            hideListener.execute();
        }
    }

    private void notifyListeners(int color) {
        for (SwatchColorListener listener : new HashSet<SwatchColorListener>(listeners)) {
            listener.onColorSelected(Color.red(color), Color.green(color), Color.blue(color));
        }
    }

    private void showSelection(int color) {
        if (Color.alpha(color) == 0) {
            swatches.selectIndex(noColorOption ? 0 : -1);
            spectrum.clearSelection();
        } else {
            PaddedSwatchColorPickerLayout.applyColor(swatches, Color.red(color), Color.green(color), Color.blue(color));
            PaddedSwatchColorPickerLayout.applyColor(spectrum, Color.red(color), Color.green(color), Color.blue(color));
        }
    }

    public void setHideListener(HideCallback hideListener) {
        this.hideListener = hideListener;
    }

    public void setColorModeListener(ColorModeListener listener) {
        this.modeListener = listener;
    }

    public ColorMode getColorMode() {
        return mode;
    }

    /** Shows the swatches, or the spectrum for the alternate mode. */
    public void setColorMode(ColorMode mode) {
        this.mode = mode;
        swatches.setVisibility(mode == ColorMode.SWATCHES ? VISIBLE : GONE);
        spectrum.setVisibility(mode == ColorMode.SWATCHES ? GONE : VISIBLE);
    }

    public void addSwatchColorListener(SwatchColorListener listener) {
        listeners.add(listener);
    }

    public void removeSwatchColorListener(SwatchColorListener listener) {
        listeners.remove(listener);
    }

    /** The swatch colours to show (after the option cells). */
    public void setColors(int[] colors) {
        baseColors = colors;
        rebuildSwatches();
    }

    /** Shows the swatch colours and selects the one at the index. */
    public void setColors(int[] colors, int index) {
        setColors(colors);
        if (index >= 0 && index < colors.length) {
            currentColor = colors[index];
            committedColor = currentColor;
            showSelection(currentColor);
        }
    }

    /** Shows the swatch colours and selects the colour given. */
    public void setColorsAndSelect(int[] colors, int color) {
        setColors(colors);
        selectColor(Color.red(color), Color.green(color), Color.blue(color));
    }

    /** Selects the colour (its cell, if there is one) without telling the listeners. */
    public void selectColor(int red, int green, int blue) {
        currentColor = Color.rgb(red, green, blue);
        committedColor = currentColor;
        showSelection(currentColor);
    }

    /** Selects "no colour" without telling the listeners. */
    public void selectNoColor() {
        currentColor = Color.TRANSPARENT;
        committedColor = currentColor;
        showSelection(currentColor);
    }

    public void clearColorSelection() {
        currentColor = null;
        swatches.clearSelection();
        spectrum.clearSelection();
    }

    public void showNoColorOption() {
        noColorOption = true;
        rebuildSwatches();
    }

    public void hideNoColorOption() {
        noColorOption = false;
        rebuildSwatches();
    }

    public void showAutoColorOption() {
        autoColorOption = true;
        rebuildSwatches();
    }

    public void hideAutoColorOption() {
        autoColorOption = false;
        rebuildSwatches();
    }

    /** Offers the alternate (spectrum) picker through the mode button. */
    public void showCustomColorOption() {
        modeButton.setVisibility(VISIBLE);
    }

    public void hideCustomColorOption() {
        modeButton.setVisibility(GONE);
        setColorMode(ColorMode.SWATCHES);
    }

    /** Chosen colours are no longer passed to the listeners until {@link #resume()}. */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void enableEditing() {
        swatches.setEnabled(true);
        spectrum.setEnabled(true);
        modeButton.setEnabled(true);
    }

    public void disableEditing() {
        swatches.setEnabled(false);
        spectrum.setEnabled(false);
        modeButton.setEnabled(false);
    }

    /** Back to the swatches with nothing selected. */
    public void reset() {
        clearColorSelection();
        committedColor = null;
        setColorMode(ColorMode.SWATCHES);
    }

    /** Passes the chosen colour to the listeners and keeps it as the committed one. */
    public void commit() {
        if (currentColor != null) {
            committedColor = currentColor;
            notifyListeners(currentColor);
        }
    }

    /** Shows "no colour" as the chosen one without telling the listeners (as {@link #selectColor}). */
    public void clearColor() {
        currentColor = Color.TRANSPARENT;
        showSelection(currentColor);
    }

    /** Drops the chosen colour and shows the committed one again. */
    public void cancel() {
        currentColor = committedColor;
        if (committedColor != null) {
            showSelection(committedColor);
        } else {
            clearColorSelection();
        }
    }
}
