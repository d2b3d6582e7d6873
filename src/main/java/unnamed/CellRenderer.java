package unnamed;

import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.Shader;

/**
 * Draws an embedded chart (a Worksheet chart model) with the chart renderer that fits its kind:
 * onto a canvas inside given bounds (slides) or into a Picture of the chart's own size (thumbnails
 * and images). The chart's size must have been set on it (setFirstRow: width, setColumnCount:
 * height) before it is drawn.
 */
public final class CellRenderer {

    /** The number format context of the workbook the charts belong to; null outside a workbook. */
    public final Object formatContext;

    public CellRenderer(Object formatContext) {
        this.formatContext = formatContext;
    }

    /**
     * Draws the chart at the top-left of bounds, with its axes, through the shader when one is
     * given. Does nothing when no renderer fits the chart.
     */
    public final void drawWorksheet(Worksheet sheet, Canvas canvas, Rect bounds, Shader shader) {
        ChartPlotter renderer = RendererFactory.createRenderer(sheet, 1.0f);
        if (renderer == null) {
            return;
        }
        if (shader != null) {
            renderer.setShader(shader);
        }
        int save = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        canvas.clipRect(0, 0, bounds.width(), bounds.height());
        renderer.draw(canvas, true);
        canvas.restoreToCount(save);
    }

    /** The chart drawn into a picture of the chart's size, or null when no renderer fits it. */
    public final Picture render(Worksheet sheet) {
        ChartPlotter renderer = RendererFactory.createRenderer(sheet, 1.0f);
        if (renderer == null) {
            return null;
        }
        Picture picture = new Picture();
        int width = Math.max(1, (int) renderer.getChartData().getWidth());
        int height = Math.max(1, (int) renderer.getChartData().getHeight());
        Canvas canvas = picture.beginRecording(width, height);
        renderer.draw(canvas, true);
        picture.endRecording();
        return picture;
    }
}
