/*
 * Draws the "no color" entry of the color picker as a wide row: a rounded frame, a centered label,
 * a white box crossed by a red diagonal at the right end, and rings for selection and focus. It is
 * built as a swatch with color 0, so it shows as selected when the model's selected color is 0.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;

final class NoColorSwatchView extends ColorSwatchView {
	private ColorPickerDialog model;
	private Context context;

	NoColorSwatchView(ColorPickerDialog model, Context context) {
		super(model, context, 0);
		this.model = model;
		this.context = context;
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		RectF rect = new RectF(0, 0, getWidth(), getHeight());
		// The 6 px inset keeps the centered 8 px selection stroke inside the view.
		rect.inset(6, 6);

		if (color == model.selectedColor) {
			paint.setColor(0xFFFF9900);
			paint.setStrokeWidth(8);
			paint.setStyle(Style.STROKE);
			canvas.drawRoundRect(rect, 5.0f, 5.0f, paint);
		}

		paint.setColor(Color.LTGRAY);
		paint.setStrokeWidth(2);
		paint.setStyle(Style.STROKE);
		canvas.drawRoundRect(rect, 5.0f, 5.0f, paint);

		paint.setColor(Color.WHITE);
		paint.setStyle(Style.FILL);
		paint.setTextAlign(Align.CENTER);
		paint.setTextSize(model.swatchSize / 2);

		// Moves the baseline so the text's middle sits at the rectangle's middle; ascent -20 and
		// descent 5 give 7.5, which rounds to 8, plus 1 gives 9.
		float heightOffset = (-paint.ascent() - paint.descent()) / 2;
		heightOffset = Math.round(heightOffset) + 1;

		canvas.drawText(context.getResources().getString(ResourceIds.string("cer_misc_no_color")), rect.centerX(), rect.centerY() + heightOffset, paint);

		float xmax = getWidth() - 6;
		RectF blankRect = new RectF(xmax - model.swatchSize, 0, xmax, getHeight());
		blankRect.inset(6, 12);
		paint.setColor(Color.WHITE);
		paint.setStyle(Style.FILL);
		canvas.drawRoundRect(blankRect, 5.0f, 5.0f, paint);
		paint.setColor(Color.RED);
		paint.setStrokeWidth(3);
		paint.setStyle(Style.STROKE);
		// Inset by half the 3 px stroke so the line ends stay inside the box.
		canvas.drawLine(blankRect.left + 1.5f, blankRect.bottom - 1.5f, blankRect.right - 1.5f, blankRect.top + 1.5f, paint);

		if (hasFocus()) {
			paint.setColor(0xFFFFCC00);
			paint.setStrokeWidth(2);
			canvas.drawRoundRect(rect, 5.0f, 5.0f, paint);
		}
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The row is eight swatches wide, and the extra 12 px of height matches the box's 12 px
		// vertical inset.
		setMeasuredDimension(model.swatchSize * 8, model.swatchSize + 12);
	}
}
