/*
 * Draws a ring chart in which each cell becomes one concentric ring, cell 0 innermost, and each
 * sector is sized by its share of that cell's total absolute value. drawContent draws the rings
 * from the outermost inwards with drawSectors and fills the centre hole with firstColor. A second
 * pass with drawSectorLabels then puts the text on top. Geometry depends on ho, a pull-out amount
 * capped at 100, and gap, the percentage of the diameter left for the hole; both helpers recompute
 * the same sizes and angles.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Map;

public final class RingChart extends ChartPlotter
{

	private ColumnInfo data;

	public RingChart(ColumnInfo data, float scale)
	{
		super(data, scale);
		this.data = data;
	}

	/**
	 * Sums absolute values for keys 0 to size-1 of cell i, skipping missing keys. Callers pass the
	 * number of map entries, so keys at or above that count are not included.
	 */
	private static double sumAbsValues(ArrayList<Cell2> cells, int i, int size)
	{
		double total = 0;

		for (int ringIndex = 0; ringIndex < size; ringIndex++)
		{
			Map<Integer, Double> vals = cells.get(i).getNumericValues();
			if (vals.get(ringIndex) != null)
			{
				total += Math.abs(vals.get(ringIndex));
			}
		}
		return total;
	}

	/**
	 * Each sector is a filled wedge reaching the centre, so rings must be painted outermost first
	 * for the smaller inner wedges to cover the middle of the larger ones.
	 */
	private void drawSectors(Canvas canvas, ArrayList<Cell2> cells, Paint paint, int ho, int size, int gap, float minSize,
			int i)
	{
		final int maxI = cells.get(i).getNumericValues().values().size();

		final double totalValue = sumAbsValues(cells, i, maxI);
		final double degrees = 360. / totalValue;

		double offsetDegrees = data.getStartColumn() - 90;

		float baseR = minSize - (float) gap * 0.01F * minSize;
		// Ring diameter when ho is 0. Example: minSize 200, gap 20, size 2 give 160 after the hole
		// share, so ring 0 gets 80 + 40 = 120 and ring 1 gets 200, leaving 40 for the hole.
		baseR = (float) ((double) (baseR / size) * (i + 1) + (float) gap * 0.01F * minSize);

		for (int ringIndex = 0; ringIndex < maxI; ringIndex++)
		{
			// outer diameter left after the hole, and the width of a single ring
			double half = minSize / 2.0;
			float outer = (float) (half - ho * half / 200.0);
			double ringWidth = (outer - (float) gap * 0.01F * outer) / size;
			// With ho non-zero the same split applies to a reduced outer size. For minSize 200 and
			// ho 100, outer is 50; with gap 20 and size 2, ringWidth is 20 and diam2 is 30 and 50
			// for rings 0 and 1, with remains 75.
			float diam2 = (float) ((i + 1) * ringWidth + (float) gap * 0.01F * outer);

			// distance by which the sectors of the outermost ring are pulled out
			double remains = half - outer / 2.0F;

			RectF oval, oval2 = null;

			if (ho == 0)
			{
				oval = new RectF(getChartData().getLeft() + 0.5F * getChartData().getWidth() - baseR / 2 + DEFAULT_SPACING,
						getChartData().getTop() + 0.5F * getChartData().getHeight() - baseR / 2 + DEFAULT_SPACING,
						getChartData().getLeft() + 0.5F * getChartData().getWidth() + baseR / 2 - DEFAULT_SPACING,
						getChartData().getTop() + 0.5F * getChartData().getHeight() + baseR / 2 - DEFAULT_SPACING);
			}
			else
			{
				oval = new RectF(getChartData().getLeft() + 0.5F * getChartData().getWidth() - diam2 / 2 + DEFAULT_SPACING,
						getChartData().getTop() + 0.5F * getChartData().getHeight() - diam2 / 2 + DEFAULT_SPACING,
						getChartData().getLeft() + 0.5F * getChartData().getWidth() + diam2 / 2 - DEFAULT_SPACING,
						getChartData().getTop() + 0.5F * getChartData().getHeight() + diam2 / 2 - DEFAULT_SPACING);

				// oval2 is oval inset by half a ring width per side and traces the inner edge of
				// the ring.
				oval2 = new RectF(getChartData().getLeft() + 0.5F * getChartData().getWidth() - diam2 / 2 + (float) ringWidth / 2F + DEFAULT_SPACING,
						getChartData().getTop() + 0.5F * getChartData().getHeight() - diam2 / 2 + (float) ringWidth / 2F + DEFAULT_SPACING,
						getChartData().getLeft() + 0.5F * getChartData().getWidth() + diam2 / 2 - (float) ringWidth / 2F - DEFAULT_SPACING,
						getChartData().getTop() + 0.5F * getChartData().getHeight() + diam2 / 2 - (float) ringWidth / 2F - DEFAULT_SPACING);
			}

			// Colours are taken from the first cell by sector index, so a column has the same
			// colour in every ring.
			applyColor(paint, resolveColor(ringIndex, cells.get(0), false));
			paint.setStrokeWidth(1.25F);

			Map<Integer, Double> vals = cells.get(i).getNumericValues();
			if (vals.get(ringIndex) != null)
			{
				final double hoek = Math.abs(vals.get(ringIndex)) * degrees;

				// Only the outermost ring is pulled out, each sector along its own bisector by
				// remains.
				if (ho != 0 && i == cells.size() - 1)
				{
					final double voor = (hoek / 2) + offsetDegrees;
					float a = (float) (Math.cos(Math.PI * voor / 180) * remains);
					float b = (float) (Math.sin(Math.PI * voor / 180) * remains);

					oval.offset(a, b);

					if (oval2 != null)
					{
						oval2.offset(a, b);
					}
				}

				paint.setStyle(Paint.Style.FILL);
				canvas.drawArc(oval, (float) offsetDegrees, (float) hoek, true, paint);

				paint.setStyle(Paint.Style.STROKE);
				applyColor(paint, -16777216);
				canvas.drawArc(oval, (float) offsetDegrees, (float) hoek, true, paint);

				// On the outermost ring the whole oval2 circle is filled with firstColor after
				// each sector, covering the inner part of the wedges drawn so far.
				if (ho != 0 && i == cells.size() - 1)
				{
					applyColor(paint, firstColor());
					paint.setStyle(Paint.Style.FILL);
					if (oval2 != null)
					{
						canvas.drawArc(oval2, 0, 360, true, paint);
					}
				}

				// Stroked without the centre, so only the inner edge of this sector is outlined.
				if (oval2 != null)
				{
					applyColor(paint, -16777216);
					paint.setStyle(Paint.Style.STROKE);
					canvas.drawArc(oval2, (float) offsetDegrees, (float) hoek, false, paint);
				}

				offsetDegrees += hoek;
			}
		}

		paint.setShader(null);
	}

	/**
	 * Places the text of ring i's sectors using the same sizes, angles and pull-out as
	 * drawSectors, so each label follows its sector.
	 */
	private void drawSectorLabels(Canvas canvas, ArrayList<Cell2> cells, Paint paint, int ho, int size, int gap, float minSize,
                                  int i)
	{
		ArrayList<String> labels = formatLabels(cells.get(i));

		final int maxI = cells.get(i).getNumericValues().values().size();

		final double totalValue = sumAbsValues(cells, i, maxI);
		final double degrees = 360. / totalValue;

		double offsetDegrees = data.getStartColumn() - 90;

		float baseR = minSize - (float) gap * 0.01F * minSize;
		baseR = (float) ((double) (baseR / size) * (i + 1) + (float) gap * 0.01F * minSize);

		for (int cIdx = 0; cIdx < maxI; cIdx++)
		{
			double half = minSize / 2.0;
			float outer = (float) (half - ho * half / 200.0);
			float diam2 = (float) ((double) ((outer - (float) gap * 0.01F * outer) / size) * (i + 1) + (float) gap * 0.01F * outer);

			double remains = half - outer / 2.0F;

			RectF oval;

			if (ho == 0)
			{
				oval = new RectF(getChartData().getLeft() + 0.5F * getChartData().getWidth() - baseR / 2 + DEFAULT_SPACING,
						getChartData().getTop() + 0.5F * getChartData().getHeight() - baseR / 2 + DEFAULT_SPACING,
						getChartData().getLeft() + 0.5F * getChartData().getWidth() + baseR / 2 - DEFAULT_SPACING,
						getChartData().getTop() + 0.5F * getChartData().getHeight() + baseR / 2 - DEFAULT_SPACING);
			}
			else
			{
				oval = new RectF(getChartData().getLeft() + 0.5F * getChartData().getWidth() - diam2 / 2 + DEFAULT_SPACING,
						getChartData().getTop() + 0.5F * getChartData().getHeight() - diam2 / 2 + DEFAULT_SPACING,
						getChartData().getLeft() + 0.5F * getChartData().getWidth() + diam2 / 2 - DEFAULT_SPACING,
						getChartData().getTop() + 0.5F * getChartData().getHeight() + diam2 / 2 - DEFAULT_SPACING);
			}

			applyColor(paint, getRawColor(cIdx, cells.get(0)));

			paint.setStrokeWidth(1.25F);

			Cell2 cell = cells.get(i);
			Map<Integer, Double> vals = cell.getNumericValues();
			Map<Integer, String> txts = cell.getStringValues();

			if (vals.get(cIdx) != null)
			{
				String label = "";
				if (txts != null && txts.get(cIdx) != null && !txts.get(cIdx).equals(""))
				{
					label += txts.get(cIdx);
				}
				else
				{
					label += cIdx + 1;
				}

				final double hoek = Math.abs(vals.get(cIdx)) * degrees;

				paint.setStyle(Paint.Style.FILL);
				applyColor(paint, -16777216);

				if (ho != 0 && i == cells.size() - 1)
				{
					final double voor = (hoek / 2) + offsetDegrees;
					float a = (float) (Math.cos(Math.PI * voor / 180) * remains);
					float b = (float) (Math.sin(Math.PI * voor / 180) * remains);
					oval.offset(a, b);
				}

				if (labels != null)
				{
					String str = labels.get(cIdx);
					float tSize = 9 * getScale();
					paint.setTextSize(tSize);
					applyColor(paint, -16777216);

					if (str != null)
					{
						float p = paint.measureText(str);

						final double voor = (hoek / 2) + offsetDegrees;
						// The anchor lies on the oval's rim along the bisector, since 4/8 of the
						// width is the radius.
						float a = (float) (4 * oval.width() / 8 * Math.cos(Math.PI * voor / 180));

						float b = (float) (4 * oval.height() / 8 * Math.sin(Math.PI * voor / 180));

						// Example with text width 40: a = 60 becomes 40, centring the text on the
						// anchor, while a = -60 drops to -80 and then rises back to -60. b then
						// moves half the text size toward the centre line.
						if (a < 0f)
						{
							a -= p / 2;
						}

						a -= p * Math.signum(a) / 2;
						b -= tSize * Math.signum(b) / 2;

						canvas.drawText(str, a + (oval.left + (oval.width() / 2)), b + (oval.top + (oval.height() / 2)),
								paint);
					}
				}

				offsetDegrees += hoek;
			}
		}

		paint.setShader(null);
	}

	/**
	 * Builds an RGB colour from the first three border values, and returns -1 when there are no
	 * borders or no values.
	 */
	private int firstColor()
	{
		int color = -1;
		Borders borders = data.getBorders();

		if (borders != null)
		{
			int[] b = borders.getValues();
			if (b != null)
			{
				color = Color.rgb(b[0], b[1], b[2]);
			}
		}
		return color;
	}

	@Override
	protected final void drawContent(Canvas canvas)
	{
		ArrayList<Cell2> cells = data.getCells();
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		/*
		 * Two passes: the sectors and the centre fill first, then the labels so they end up on top.
		 */

		int ho = data.getColumnIndex();

		// Pull-out is capped at 100, the amount that halves the outer size.
		if (ho > 100)
		{
			ho = 100;
		}

		if (cells != null && cells.size() > 0)
		{
			int size = cells.size();
			int gap = data.getColumnIndex();

			float min = Math.min(getChartData().getWidth(), getChartData().getHeight());

			for (int i = cells.size() - 1; i >= 0; i--)
			{
				drawSectors(canvas, cells, paint, ho, size, gap, min, i);
			}

			float modD;

			// The hole's diameter is gap percent of modD. Example: min 200, gap 20 and ho 0 give a
			// 40-wide oval, matching the hole left by drawSectors.
			if (ho == 0)
			{
				modD = Math.min(getChartData().getWidth(), getChartData().getHeight());
			}
			else
			{
				double rr = min / 2;
				modD = (float) (rr - (rr * ho / 200));
			}

			RectF oval = new RectF(getChartData().getLeft() + 0.5F * getChartData().getWidth() - (float) gap * 0.01F * modD / 2 + DEFAULT_SPACING,
					getChartData().getTop() + 0.5F * getChartData().getHeight() - (float) gap * 0.01F * modD / 2 + DEFAULT_SPACING,
					getChartData().getLeft() + 0.5F * getChartData().getWidth() + (float) gap * 0.01F * modD / 2 - DEFAULT_SPACING,
					getChartData().getTop() + 0.5F * getChartData().getHeight() + (float) gap * 0.01F * modD / 2 - DEFAULT_SPACING);

			applyColor(paint, firstColor());
			paint.setStyle(Paint.Style.FILL);
			canvas.drawOval(oval, paint);

			// Only an unpulled chart gets an outline around the hole.
			if (ho == 0)
			{
				applyColor(paint, -16777216);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawOval(oval, paint);
			}
		}

		// Runs after all sectors and the hole are drawn, so no ring covers a label.
		if (cells != null && cells.size() > 0)
		{
			int size = cells.size();
			int gap = data.getColumnIndex();

			float min = Math.min(getChartData().getWidth(), getChartData().getHeight());

			for (int i = cells.size() - 1; i >= 0; i--)
			{
				drawSectorLabels(canvas, cells, paint, ho, size, gap, min, i);
			}
		}
	}
}
