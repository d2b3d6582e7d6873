/*
 * Turns a stored brush style, colour and pattern number into Android Paint settings. The
 * constructor reorders the colour channels. applyToPaint always switches the paint to FILL and
 * then either sets a plain colour or installs a repeating 80-by-80 bitmap shader drawn with lines
 * for the pattern.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

public class PatternBrush extends BaseBrush implements SelectionListener5 {
	int style;
	private int color;
	private int pattern;

	public PatternBrush(int style, int color, int pattern) {
		this.style = style;
		// Swaps the red and blue channels and forces full opacity. Example: 0x000000FF has blue
		// 0xFF, which becomes the red argument, so the result is 0xFFFF0000.
		this.color = Color.argb(255, Color.blue(color), Color.green(color),
				Color.red(color));
		this.pattern = pattern;
	}

	@Override
	public void applyToPaint(Paint paint, int color1, int fillMode, int color2) {
		paint.setStyle(Paint.Style.FILL);
		BitmapShader bitmapShader = null;
		switch (style) {
		case 0: // solid brush
			paint.setColor(color);
			break;
		case 2: // Pattern brush
			bitmapShader = createPatternBitmapBrush(pattern, fillMode, color1,
					color2, paint, bitmapShader);
			break;
		}
		// Called for every style, so a shader left by an earlier brush is cleared whenever
		// bitmapShader stays null. Styles other than 0 and 2 leave only that change and the FILL
		// style.
		paint.setShader(bitmapShader);
	}

	private BitmapShader createPatternBitmapBrush(int pattern, int fillMode,
			int color1, int color2, Paint paint, BitmapShader bitmapShader) {
		switch (pattern) {
		case 7:
		case 6:
			paint.setColor(color);
			break;
		case 9:
		case 8:
			paint.setColor(color2);
			break;
		case 10:
		case 11:
			// With any other fillMode, patterns 10 and 11 leave the paint colour as it was.
			if (fillMode == 2) {
				paint.setColor(color1);
			}
			break;

		default:
			int color = this.color;
			Bitmap bitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
			Canvas bitmapCanvas = new Canvas(bitmap);
			int bgcolor = color1;
			// fillMode 2 paints color1 behind the lines; any other mode leaves the tile
			// transparent.
			if (fillMode == 2)
				bitmapCanvas.drawColor(bgcolor);
			else
				bitmapCanvas.drawColor(Color.TRANSPARENT);
			Paint brush = new Paint();
			brush.setFlags(Paint.ANTI_ALIAS_FLAG);
			brush.setColor(color);
			switch (pattern) {
			case 0:
				bitmapCanvas.drawLine(0, 0, 70, 0, brush);
				bitmapCanvas.drawLine(0, 40, 70, 40, brush);
				break;
			case 4:
				bitmapCanvas.drawLine(0, 0, 70, 0, brush);
				bitmapCanvas.drawLine(0, 40, 70, 40, brush);
				// falls through to draw the rotated lines as well
			case 1:
				// Rotating -90 degrees about (40, 0) turns the same two lines vertical; pattern 4
				// reaches here after its horizontal lines, giving a grid.
				bitmapCanvas.rotate(-90, 40, 0);
				bitmapCanvas.drawLine(0, 0, 70, 0, brush);
				bitmapCanvas.drawLine(0, 40, 70, 40, brush);
				break;
			case 2:
				// Mirrors about x = 40 so the diagonals of pattern 3 run the other way.
				bitmapCanvas.scale(-1, 1, 40, 0);
				bitmapCanvas.drawLine(0, 40 - 1, 40 - 1, 0, brush);
				bitmapCanvas.drawLine(0, 40 + 30, 40 + 30, 0, brush);
				bitmapCanvas.drawLine(40, 40 + 30, 40 + 30, 40, brush);
				break;
			case 3:
				bitmapCanvas.drawLine(0, 40 - 1, 40 - 1, 0, brush);
				bitmapCanvas.drawLine(0, 40 + 30, 40 + 30, 0, brush);
				bitmapCanvas.drawLine(40, 40 + 30, 40 + 30, 40, brush);
				break;
			case 5:
				bitmapCanvas.drawLine(0, 40 - 1, 40 - 1, 0, brush);
				bitmapCanvas.drawLine(0, 40 + 30, 40 + 30, 0, brush);
				// Draws pattern 3's diagonals, then mirrors and draws pattern 2's, giving crossed
				// diagonals.
				bitmapCanvas.drawLine(0 + 40, 40 + 30, 40 + 30, 0 + 40, brush);
				bitmapCanvas.scale(-1, 1, 40, 0);
				bitmapCanvas.drawLine(0, 40 - 1, 40 - 1, 0, brush);
				bitmapCanvas.drawLine(0, 40 + 30, 40 + 30, 0, brush);
				bitmapCanvas.drawLine(40, 40 + 30, 40 + 30, 40, brush);
				break;
			default:
				// Pattern numbers not listed still get a tile, filled or transparent, with no
				// lines.
				break;
			}

			bitmapShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT,
					Shader.TileMode.REPEAT);
			break;
		}
		return bitmapShader;
	}

	public boolean isSolid() {
		return style == 0;
	}
}
