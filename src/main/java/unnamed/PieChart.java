/*
 * Draws the first cell's values as a pie, each slice sized by its share of the total absolute
 * value, starting at getStartColumn() minus 90 degrees. drawContent derives degrees per unit and
 * the side of the chart square. drawPieSlices then walks the columns, shrinking and pulling out
 * slices by their span and labelling each one.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Map;

public final class PieChart extends ChartPlotter
{
	private ColumnRange data;

	public PieChart(ColumnRange data, float scale)
	{
		super(data, scale);
		this.data = data;
	}

	/**
	 * Returns the angle where a further slice would start. A column with no value draws nothing
	 * and leaves the angle unchanged.
	 */
	private double drawPieSlices(Canvas canvas, ArrayList<Cell2> cells, int size, Paint paint, Cell2 work,
                                 double factor, double offset, float min, int defaultSpan)
	{
		ArrayList<String> labels = formatLabels(work);

		for (int cIdx = 0; cIdx < size; cIdx++)
		{
			Cell2 refCell = cells.get(0);
			int cellSpan = refCell.getSpan(cIdx);
			// A span of -1 on the first cell means the column uses the chart-wide defaultSpan.
			int ho = (cellSpan == -1 ? defaultSpan : cellSpan);

			// slice radius and the distance by which the slice is pulled out
			double half = min / 2.0;
			// Example: min 200 and span 50 give half 100, radius 75 and remains 25. A span of 100
			// halves the radius.
			float radius = (float) (half - ho * half / 200.0);
			double remains = half - radius;

			RectF oval;

			// With no default span every slice keeps the full min/2 size, and only its pull-out
			// still follows its own span.
			if (defaultSpan == 0)
			{
				oval = new RectF(
						getChartData().getLeft() + 0.5F * getChartData().getWidth() - min / 2 + DEFAULT_SPACING,
						getChartData().getTop()
								+ 0.5F * getChartData().getHeight()
								- min / 2
								+ DEFAULT_SPACING,
						getChartData().getLeft() + 0.5F * getChartData().getWidth() + min / 2 - DEFAULT_SPACING,
						getChartData().getTop()
								+ 0.5F * getChartData().getHeight()
								+ min / 2
								- DEFAULT_SPACING);
			}
			else
			{
				oval = new RectF(
						getChartData().getLeft() + 0.5F * getChartData().getWidth() - radius + DEFAULT_SPACING,
						getChartData().getTop()
								+ 0.5F * getChartData().getHeight()
								- radius
								+ DEFAULT_SPACING,
						getChartData().getLeft() + 0.5F * getChartData().getWidth() + radius - DEFAULT_SPACING,
						getChartData().getTop()
								+ 0.5F * getChartData().getHeight()
								+ radius
								- DEFAULT_SPACING);
			}

			applyColor(paint, resolveColor(cIdx, cells.get(0), false));
			paint.setStrokeWidth(1.25F);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);

			Map<Integer, Double> cellNumbers = work.getNumericValues();

			if (cellNumbers.get(cIdx) != null)
			{
				final double hoek = Math.abs(cellNumbers.get(cIdx) * factor);

				// Moves the slice along its bisector. A slice from 0 to 90 degrees with remains 25
				// shifts about 17.7 right and 17.7 down, since canvas y grows downward.
				if (ho != 0)
				{
					final double voor = (hoek / 2) + offset;
					
					float a = (float) (Math.cos(Math.PI * voor / 180) * remains);
					float b = (float) (Math.sin(Math.PI * voor / 180) * remains);

					oval.offset(a, b);
				}

				paint.setStyle(Paint.Style.FILL);
				
				// The outline uses its own paint, so the fill paint keeps its colour for the fill
				// drawn next.
				Paint borderpaint = new Paint();
				applyColor(borderpaint, -16777216);
				borderpaint.setStrokeWidth(1.25F);
				borderpaint.setStyle(Paint.Style.STROKE);
				canvas.drawArc(oval, (float) offset, (float) hoek, true, borderpaint);
				borderpaint.setShader(null);

				canvas.drawArc(oval, (float) offset, (float) hoek, true, paint);
				
				if (labels != null)
				{
					PointF pointPos = new PointF(oval.left + oval.width() / 2, oval.top  + oval.height() / 2);
					// The label sits a quarter of min from the centre of the shifted oval, along
					// the slice's bisector.
					float drawRad = min/4;
					float alpha = (float) (offset+hoek/2);
					PointF drawPos = new PointF((float) (drawRad * Math.cos(Math.PI * alpha / 180)),(float) (drawRad * Math.sin(Math.PI * alpha / 180)));
					PointF harmonizedDrawPos = new PointF(pointPos.x+drawPos.x,pointPos.y+drawPos.y);
					drawLabel(canvas,harmonizedDrawPos,labels.get(cIdx),43);
				}

				offset += hoek;
			}
		}

		paint.setShader(null);
		return offset;
	}

	@Override
	protected final void drawContent(Canvas canvas)
	{
		ArrayList<Cell2> cells = data.getCells();
		int size = getSize();

		Paint paint = new Paint();
		paint.setAntiAlias(true);

		if (cells == null)
		{
			return;
		}

		if (cells.size() > 0)
		{
			Cell2 work = cells.get(0);

			double totalValue = sumAbsValues(work);
			// Degrees per unit: values 1 and 3 give a total of 4 and a factor of 90, so the slices
			// sweep 90 and 270 degrees.
			double factor = 360. / totalValue;
			// Canvas arcs measure 0 degrees at 3 o'clock, clockwise, so subtracting 90 starts the
			// first slice at 12 o'clock.
			double offset = data.getStartColumn() - 90;

			float min = Math.min(getChartData().getWidth(), getChartData().getHeight());
			
			// Outline level is capped at 100, the span at which a slice's radius is halved.
			final int defaultSpan = data.getOutlineLevel() > 100 ? 100 : data.getOutlineLevel();

			drawPieSlices(canvas, cells, size, paint, work, factor, offset, min, defaultSpan);

		}
	}
}
