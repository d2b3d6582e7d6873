/*
 * Plots every cell of the row data as a polyline across evenly spaced slots of the plot area, each
 * in its own colour. drawContent turns each slot's value into a screen point, stacking values
 * across cells when asked, and drawLineSegments joins neighbouring points and places the labels.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Map;

public final class LineChart extends ChartPlotter
{

	private RowAttributes data;

	public LineChart(RowAttributes data, float scale)
	{
		super(data, scale);
		this.data = data;
	}

	/**
	 * Joins point i to point i+1 only when both exist, so a null point splits the line. Label i
	 * goes on the start of each drawn segment, and the last point is labelled only by the final
	 * segment.
	 */
	private void drawLineSegments(Canvas canvas, Paint paint, ArrayList<PointF> points, Cell2 cell)
	{
		ArrayList<String> labels = formatLabels(cell);
		
		for (int i = 0; i < points.size() - 1; i++)
		{
			PointF current = points.get(i);
			PointF next = points.get(i + 1);

			if (current != null && next != null)
			{
				canvas.drawLine(current.x, current.y, next.x, next.y, paint);

				if (labels != null && i < labels.size())
				{
					drawLabel(canvas, current, labels.get(i), 36);

					if (i + 1 == points.size() - 1 && i < labels.size() - 1)
					{
						drawLabel(canvas, next, labels.get(i + 1), 36);
					}
				}
			}
		}
	}

	@Override
	protected final void drawContent(Canvas canvas)
	{
		boolean stacked = data.isStacked();
		boolean percentage = data.isPercentStacked();
		ArrayList<Cell2> cells = data.getCells();

		Paint paint = new Paint();
		paint.setStrokeWidth(2);

		float offsetX = getChartData().getPlotX();
		float offsetY = getChartData().getPlotY() + getChartData().getPlotHeight();

		int size = getSize();
		float[] totals = new float[size];

		double minimum = getChartData().getMinValue();
		double maximum = getChartData().getMaxValue();
		float baseWidth = getChartData().getPlotWidth() / (size * getScale());

		// The colour index starts after the count of the next sheet's cells.
		int drawIdx = 0;

		if (data.getNextSheet() != null)
		{
			ArrayList<Cell2> prevs = data.getNextSheet().getCells();

			drawIdx += prevs.size();
		}

		paint.setStyle(Paint.Style.STROKE);
		for (Cell2 cell : cells)
		{
			int color = getColorForIndex(drawIdx, cell);
			applyColor(paint, color);

			ArrayList<PointF> points = new ArrayList<PointF>();
			Map<Integer, Double> bars = cell.getNumericValues();

			for (int i = 0; i < size; i++)
			{
				int index = i;
				Double value = bars.get(index);

				if (value == null)
				{
					// A missing value counts as zero when the data is protected. Otherwise the
					// slot gets a null point and adds nothing to the running total.
					if (data.isProtected())
					{
						value = 0D;
					}
					else
					{
						points.add(null);
						continue;
					}
				}

				// totals keeps, per slot, the sum of the cells drawn so far, so each line sits on
				// top of the earlier ones. Percent stacking first swaps the raw value for
				// percentOf.
				if (stacked)
				{
					if (percentage)
					{
						value = percentOf(cells, cell, i);
					}
					value = value + totals[i];
					totals[i] = value.floatValue();
				}

				// Example: minimum 0, maximum 10, plot height 200 and value 5 give 100 above the
				// plot bottom. With size 4, plot width 400 and scale 1, baseWidth is 100 and slot
				// 2 lands at plotX + 250, the slot's centre.
				float cellHeight = (float) (((value - minimum) * getChartData().getPlotHeight()) / (maximum - minimum));
				float offset = i * baseWidth + (0.5F * baseWidth);
				float x = offset * getScale() + offsetX;
				float y = offsetY - cellHeight;

				points.add(new PointF(x, y));
			}

			if (cell.isEmpty())
			{
				drawPoints(canvas, points, paint);
			}

			drawLineSegments(canvas, paint, points, cell);

			drawIdx++;
		}

		paint.setShader(null);
	}
}
