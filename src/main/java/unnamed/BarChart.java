package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * Draws a column or bar chart: in each category one bar per series, side by side, or one on the
 * other when stacked. Columns rise from the value axis' zero; the bars of a bar chart (categories
 * up the plot) run along it. The gap between categories is getLastRow percent of a bar's width,
 * the overlap of neighbouring bars getFirstRow percent.
 */
public final class BarChart extends ChartPlotter
{
	private final SheetLayout data;

	public BarChart(SheetLayout data, float scale)
	{
		super(data, scale);
		this.data = data;
	}

	@Override
	protected final void drawContent(Canvas canvas)
	{
		ArrayList<Cell2> cells = data.getCells();
		int size = getSize();
		if (size == 0 || cells.isEmpty())
		{
			return;
		}
		ChartData chart = getChartData();
		boolean across = !(data instanceof SheetDimensions);
		boolean stacked = data.isStacked();
		float slot = (across ? chart.getPlotHeight() : chart.getPlotWidth()) / size;
		float length = across ? chart.getPlotWidth() : chart.getPlotHeight();
		int bars = stacked ? 1 : cells.size();
		float overlap = stacked ? 1 : data.getFirstRow() / 100f;
		float gap = data.getLastRow() / 100f;
		float width = slot / (bars - (bars - 1) * overlap + gap);
		float bottom = chart.getPlotY() + chart.getPlotHeight();
		// Running total per category of the series stacked so far.
		double[] totals = new double[size];

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		for (int k = 0; k < cells.size(); k++)
		{
			Cell2 cell = cells.get(k);
			applyColor(paint, resolveColor(k, cell, true));
			for (int i = 0; i < size; i++)
			{
				Double value = cell.getNumericValues().get(i);
				if (value == null)
				{
					continue;
				}
				double from = stacked ? totals[i] : 0;
				double to = from + (data.isPercentStacked() ? percentOf(cells, cell, i) : value);
				totals[i] = to;
				// Where the bar starts across its category, and where its ends lie along the values.
				float start = i * slot + gap * width / 2 + (stacked ? 0 : k * width * (1 - overlap));
				float low = along(Math.min(from, to), length);
				float high = along(Math.max(from, to), length);
				RectF bar = across
						? new RectF(chart.getPlotX() + low, bottom - start - width, chart.getPlotX() + high, bottom - start)
						: new RectF(chart.getPlotX() + start, bottom - high, chart.getPlotX() + start + width, bottom - low);
				canvas.drawRect(bar, paint);
			}
		}
		paint.setShader(null);
	}

	/** How far along the value axis the value lies, kept within the axis. */
	private float along(double value, float length)
	{
		double min = getChartData().getMinValue();
		double max = getChartData().getMaxValue();
		double kept = Math.max(min, Math.min(max, value));
		return (float) ((kept - min) * length / (max - min));
	}
}
