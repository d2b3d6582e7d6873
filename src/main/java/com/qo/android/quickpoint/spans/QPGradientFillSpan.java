package com.qo.android.quickpoint.spans;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.GradientFill;
import org.apache.poi.xslf.usermodel.GradientStop;

/**
 * Paints a run of slide text with the gradient fill of its character properties: the stops'
 * colours laid along the fill's linear angle across one text height.
 */
public class QPGradientFillSpan extends CharacterStyle implements UpdateAppearance {

    private final Fill fill;

    public QPGradientFillSpan(Fill fill) {
        this.fill = fill;
    }

    /** The fill of the run's character properties. */
    public Fill getFill() {
        return fill;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        if (!(fill instanceof GradientFill)) {
            return;
        }
        GradientFill gradient = (GradientFill) fill;
        int count = gradient.getStopCount();
        if (count < 2) {
            return;
        }
        int[] colors = new int[count];
        float[] positions = new float[count];
        for (int i = 0; i < count; i++) {
            GradientStop stop = gradient.getStop(i);
            Integer value = stop.getColor() != null ? stop.getColor().getColorValue() : null;
            int color = value != null ? value.intValue() : paint.getColor();
            // Colour values without an alpha byte are opaque.
            colors[i] = (color & 0xFF000000) == 0 ? color | 0xFF000000 : color;
            // Stop positions are in thousandths of a percent (100000 is the far end).
            positions[i] = Math.max(0f, Math.min(1f, stop.getPos() / 100000f));
        }
        // The linear angle is in 60000ths of a degree, measured clockwise from the x axis.
        Integer angle = gradient.getLinearAngle();
        double radians = Math.toRadians(angle != null ? angle.intValue() / 60000.0 : 90.0);
        float size = paint.getTextSize();
        float dx = (float) Math.cos(radians) * size;
        float dy = (float) Math.sin(radians) * size;
        float top = paint.ascent();
        paint.setShader(new LinearGradient(0, top, dx, top + dy, colors, positions,
                Shader.TileMode.CLAMP));
    }
}
