/*
 * Base for the chart drawing passes. It holds the chart data, the worksheet and the scale, plus
 * static stroke paints shared by every instance. It also offers helpers that pick series colours,
 * build data-label text and draw labels and point markers. Subclasses supply init, which the
 * public constructor calls after chartData is set but before the subclass's own field initialisers
 * run. Every colour goes through applyColor, which sets a plain colour, or masks it through the
 * shader when one is set.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;

import java.math.BigDecimal;
import java.text.Format;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFDataFormatter;

public abstract class ChartRenderer {

  protected static int greyColor = Color.rgb(132, 130, 132);
  protected static Paint blackPaint = new Paint();
  protected static Paint greyPaint = new Paint();
  protected static  TextMeasurer textMeasurer = new TextMeasurer();

  /**
   * Adds the absolute values at keys 0 up to getDataType() minus one, skipping missing keys. For
   * example, {0: 3, 1: -2} with a data type of 3 gives 5.
   */
  public static double sumAbsValues(Cell2 c) {
    Map<Integer, Double> values = c.getNumericValues();
    double max = 0.0;
    for (int i = 0; i < c.getDataType(); i++) {
      if (values.get(i) != null) {
        max += Math.abs(values.get(i));
      }
    }
    return max;
  }

  /**
   * Get color for the index, replaced by the cell's format colour when one applies.
   */
  public static int getColorForIndex(int index, Cell2 cell) {
    // The base colour comes from the cell's row index, or from the given index when the row index
    // is -1. The format's border colour replaces it only when all of these hold: the border styles
    // exist, the font index is not 5, the format is not visible, and the styles have exactly three
    // entries.
    CellFormat cf = cell.getFormatting();
    int[] rgb;
    int row = cell.getRowIndex() != -1 ? cell.getRowIndex()
        : index;
    rgb = cell.getSpanIndices(row);
    int color = Color.rgb(rgb[0], rgb[1], rgb[2]);
    boolean hasCf = cf != null && cf.getBorderStyles() != null &&  cf.getFontIndex() != 5 && !cf.isVisible();
    if (hasCf) {
      int[] rgbBorders = cf.getBorderStyles();
      if (isValidRgb(rgbBorders)) {
        color = Color.rgb(rgbBorders[0], rgbBorders[1], rgbBorders[2]);
      }
    }
    return color;
  }

  /**
   * The cell's row index is used only when rowCol is true. A border found at the index takes
   * precedence over the cell's default border spec. Its colour is applied only when that border is
   * not enabled.
   */
  public static int resolveColor(int index, Cell2 cell, boolean rowCol) {
    int color;
    int[] rgb;
    int row = cell.getRowIndex() != -1 && rowCol ? cell.getRowIndex()
            : index;
    rgb = cell.getSpanIndices(row);
    color = Color.rgb(rgb[0], rgb[1], rgb[2]);
    Borders def = cell.getBorderSpec();
    Borders b = cell.getBorderAt(index);
    if (b != null) {
      def = b;
    }
    if (def != null && !def.isEnabled()) {
      int[] rgbBorders = def.getValues();
      if (isValidRgb(rgbBorders)) {
        color = Color.rgb(rgbBorders[0], rgbBorders[1], rgbBorders[2]);
      }
    }
    return color;
  }

  /**
   * Requires exactly three components, so a null array or one of any other length leaves the base
   * colour in place.
   */
  private static boolean isValidRgb(int[] rgbBorders) {
    return rgbBorders != null && rgbBorders.length == 3;
  }

  public static int getRawColor(int index, Cell2 cell) {
    int[] rgb = cell.getSpanIndices(index);
    return Color.rgb(rgb[0], rgb[1], rgb[2]);
  }

  protected final double getValue(int index) {
    return getChartData().getValue(index);
  }

  protected final int getSize() {
    // A fixedSize of -1 means no fixed size has been set, so the count comes from the chart data.
    return fixedSize == -1 ? getChartData().getSize(): fixedSize;
  }

  protected final ChartData getChartData() {
    return chartData;
  }

  /**
   * Returns null when the cell has no flags. Otherwise it builds one label per index below the
   * data type. Each label joins, with ", ", the parts its flags enable, in this order: formula,
   * category label, formatted value, percentage of the absolute total.
   */
  public final ArrayList<String> formatLabels(Cell2 dimension) {

    ArrayList<String> res = null;
    CellFlags flags = dimension.getCellFlags();
    if (flags == null) {
      return res;
    }

    double max = ChartRenderer.sumAbsValues(dimension);
    // A zero total is replaced by 1 so the percentage division stays finite; an all-zero series
    // then shows 0%.
    if (max == 0) {
      max = 1;
    }

    Map<Integer, Double> values = dimension.getNumericValues();
    String[] labels;
    // Only a SheetLayout that is not a SheetDimensions reads the primary labels; every other
    // worksheet reads the alternate labels.
    if (series instanceof SheetLayout && !(series instanceof SheetDimensions)) {
      labels = getChartData().getLabels();
    } else {
      labels = getChartData().getAlternateLabels();
    }

    short dataType = dimension.getDataType();
    int columns;
    if (labels != null) {
      // This is the number of labels per data index. For example, 6 labels with a data type of 3
      // give 2, so index i reads labels[i + 1].
      columns = dataType != 0 ? labels.length / dataType
          : labels.length;
    } else {
      columns = 1;
    }
    res = new ArrayList<String>();
    for (int i = 0; i < dataType; i++) {
      String label = "";
      if (flags.isQuotePrefixed() && dimension.getFormula() != null) {
        label += dimension.getFormula();
      }
      // Out-of-range label indexes are skipped, so such entries simply get no category part.
      if (flags.isMerged() && labels != null && i + columns - 1 >= 0 && i + columns - 1 < labels.length) {
        if (!label.equals("")) {
          label += ", ";
        }
        label += labels[i + columns - 1];
      }
      if (flags.isWrapped() && values.get(i) != null) {
        if (!label.equals("")) {
          label += ", ";
        }
        new HSSFDataFormatter();
        Format format = HSSFDataFormatter.getFormat(values.get(i), 0, dimension.getLabel(), Locale.getDefault());
        label += (format != null ? format.format(values.get(i)) : values.get(i));
      }
      if (flags.isShrinkToFit() && values.get(i) != null) {
        // For example, a value of 3 out of a total of 8 gives 37.5. Ceiling rounding to one
        // decimal keeps 37.5, and Math.round then yields "38%".
        double percent = values.get(i) * 100 / max;
        BigDecimal bd = new BigDecimal(percent);
        bd = bd.setScale(1, BigDecimal.ROUND_CEILING);
        if (!label.equals("")) {
          label += ", ";
        }
        label += Math.round(bd.doubleValue()) + "%";
      }
      res.add(label);
    }
    return res;
  }


  /**
   * Runs from the public constructor, where chartData, series and scale are already set.
   */
  protected abstract void init(float scale);

  /**
   * Position 1 centres the text 3*scale above the point. Position 43 centres it on the point's
   * height. Any other value left-aligns it 3*scale to the right of the point. For example, at
   * scale 2 the text size is 16 and the offset is 6.
   */
  protected final void drawLabel(Canvas canvas, PointF p, String label,
                                 int position) {
    TextPaint labelPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    applyColor(labelPaint, Color.BLACK);
    labelPaint.setAntiAlias(true);
    labelPaint.setStyle(Style.STROKE);

    float fontSize = 8 * scale;
    labelPaint.setTextSize(fontSize);


    float x = p.x;
    float y = p.y;
    float bump = 3f * scale;
    if (position == 1) {
      labelPaint.setTextAlign(Align.CENTER);
      y = p.y - bump;
    } else if (position == 43) {
      labelPaint.setTextAlign(Align.CENTER);
      y = fontSize / 2.0f + p.y;
    } else {
      labelPaint.setTextAlign(Align.LEFT);
      x = p.x + bump;
      y = fontSize / 2.0f + p.y;
    }
    canvas.drawText(label, x, y, labelPaint);
    labelPaint.setShader(null);
  }

  /**
   * Fills a square of side 4*scale centred on each point, skipping null points. The caller's paint
   * style is restored afterwards.
   */
  protected final void drawPoints(Canvas canvas, ArrayList<PointF> points, Paint paint) {
    Style previousStyle = paint.getStyle();
    paint.setStyle(Style.FILL);
    for (PointF p : points) {
      if (p == null) {
        continue;
      }
      RectF f = new RectF(p.x-(scale*4)/2, p.y-(scale*4)/2, p.x+(scale*4)/2, p.y+(scale*4)/2);
      // sort() keeps left below right and top below bottom even if scale is negative.
      f.sort();
      canvas.drawRect(f, paint);
    }
    paint.setStyle(previousStyle);
  }

  /**
   * With no shader, a plain colour is set. Otherwise a gradient running from the colour to itself
   * acts as a solid source, and SRC_IN keeps it only where the set shader has coverage. The
   * paint's own colour is left unchanged in that case.
   */
  public final void applyColor(Paint p, int color) {
    if(shader == null) {
      p.setColor(color);
      p.setShader(null);
    } else {
      LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, 1.0f, 1.0f, color, color, Shader.TileMode.CLAMP);
      ComposeShader composeShader = new ComposeShader(shader, linearGradient, PorterDuff.Mode.SRC_IN);
      p.setShader(composeShader);
    }
  }

  /**
   * -1 means unset; getSize then falls back to the chart data.
   */
  int fixedSize = -1;
  protected float scale;
  protected ChartData chartData;
  protected Worksheet series;

  public void setShader(Shader shader) {
    this.shader = shader;
  }

  private Shader shader;

  protected final double getSecondaryValue(int index) {
    return getChartData().getSecondaryValue(index);
  }

  protected final float getScale() {
    return scale;
  }

  protected final int getCount() {
    return getChartData().getCount();
  }

  /**
   * Copies the data, worksheet and scale, then runs the new subclass's init. The shader is not
   * carried over, so the new renderer starts with none.
   */
  public ChartRenderer(ChartRenderer other) {
    this(other.chartData, other.series, other.scale);
  }

  public ChartRenderer(ChartData data, Worksheet series, float scale) {
    this(series, scale);
    this.chartData = data;
    init(scale);
    // These paints are static, so each construction resets them for all renderers.
    blackPaint.setColor(Color.BLACK);
    blackPaint.setAntiAlias(false);
    blackPaint.setStyle(Style.STROKE);
    greyPaint.setAntiAlias(false);
    greyPaint.setColor(greyColor);
    greyPaint.setStyle(Style.STROKE);
  }

  /**
   * Sets series and scale before the public constructor assigns chartData and calls init.
   */
  private ChartRenderer(Worksheet worksheet, float scale) {
    this.series = worksheet;
    this.scale = scale;
  }
}
