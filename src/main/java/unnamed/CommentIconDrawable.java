/*
 * Draws a square icon for one comment row, choosing artwork by annotation type code and tinting or
 * underlining it with the annotation color. Bitmaps are decoded from resources on every draw and
 * recycled right after, so no bitmap is kept between draws. The size is fixed at 36 dip and all
 * four size getters report it, so every row reserves the same space whatever the type.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.qo.android.am.pdflib.app.CommentsScreen;
import com.qo.android.am.pdflib.app.Utils;

public final class CommentIconDrawable extends Drawable {
	/**
	 * Supplies the Resources used to decode the icon bitmaps.
	 */
	private CommentsScreen screen;
	private int color;
	private int type;
	private int size;

	CommentIconDrawable(CommentsScreen screen, Context context, int type, int color) {
		super();
		this.screen = screen;
		this.color = color;
		this.type = type;
		// Example: at a density of 2.0, 36 dip gives 72 px, and the stroke width set in draw is
		// then 72 / 11 = 6 in integer division.
		this.size = Utils.dipToPx(context, 36);
	}

	@Override
	public final void draw(Canvas canvas) {
		canvas.save();
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(size / 11);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStyle(Paint.Style.FILL);
		Rect iconRect = new Rect(0, 0, size, size);
		Resources resources = screen.getResources();
		// These type codes share one path, where the artwork is tinted by multiplying each pixel
		// with the color.
		if (type == 11 || type == 14 || type == 10 || type == 13 || type == 15 || type == 16 || type == 12 || type == 1) {
			int resourceId = -1;

			if (type == 11) {
				resourceId = ResourceIds.drawable("cer_ic_comment_arrow");
			} else if (type == 14) {
				resourceId = ResourceIds.drawable("cer_ic_comment_cloud");
			} else if (type == 10) {
				resourceId = ResourceIds.drawable("cer_ic_comment_line");
			} else if (type == 13) {
				resourceId = ResourceIds.drawable("cer_ic_comment_oval");
			} else if (type == 15) {
				resourceId = ResourceIds.drawable("cer_ic_comment_polygon");
			} else if (type == 16) {
				resourceId = ResourceIds.drawable("cer_ic_comment_polygon_line");
			} else if (type == 12) {
				resourceId = ResourceIds.drawable("cer_ic_comment_rectangle");
			} else if (type == 1) {
				resourceId = ResourceIds.drawable("cer_ic_comment_sticky_note");
			}

			if (resourceId != -1) {
				Bitmap bitmap = BitmapFactory.decodeResource(resources, resourceId);
				// decodeResource returns an immutable bitmap, so a mutable ARGB_8888 copy is
				// needed before a Canvas can draw onto it.
				Bitmap modifiedBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
				Canvas iconCanvas = new Canvas(modifiedBitmap);
				// MULTIPLY keeps dark outlines dark and turns white areas into the comment color,
				// so the shape stays visible in any color.
				iconCanvas.drawColor(color, PorterDuff.Mode.MULTIPLY);
				canvas.drawBitmap(modifiedBitmap, null, iconRect, paint);
				bitmap.recycle();
				modifiedBitmap.recycle();
			}
		} else if (type != 4 && type != 2 && type != 5 && type != 6 && type != 3) {
			if (type == 9) {
				Bitmap calloutIcon = BitmapFactory.decodeResource(resources, ResourceIds.drawable("cer_ic_comment_callout"));
				canvas.drawBitmap(calloutIcon, null, iconRect, paint);
				calloutIcon.recycle();
			} else if (type == 18) {
				paint.setColor(color);
				// Integer division runs before the float conversion, so with size 72 the line
				// spans x 13 to 58 at y 65.
				float arrowSize = size * 2 / 11;
				float arrowPosition = size * 10 / 11;
				canvas.drawLine(arrowSize, arrowPosition, size * 9 / 11, arrowPosition, paint);
				// The color's own alpha is overridden so the pencil bitmap is drawn fully opaque
				// over the line.
				paint.setAlpha(255);
				Bitmap inkIcon = BitmapFactory.decodeResource(resources, ResourceIds.drawable("cer_ic_comment_pencil"));
				canvas.drawBitmap(inkIcon, null, iconRect, paint);
				inkIcon.recycle();
			} else if (type == 17) {
				Bitmap signIcon = BitmapFactory.decodeResource(resources, ResourceIds.drawable("cer_ic_comment_stamp"));
				canvas.drawBitmap(signIcon, null, iconRect, paint);
				signIcon.recycle();
				paint.setColor(color);
				// Drawn after the stamp bitmap so the colored line lies on top of it, close to the
				// bottom edge.
				canvas.drawLine(size * 3 / 22, size * 21 / 22, size * 19 / 22, size * 21 / 22, paint);
			} else if (type == 7) {
				Bitmap freeTextIcon = BitmapFactory.decodeResource(resources, ResourceIds.drawable("cer_ic_comment_text_box"));
				canvas.drawBitmap(freeTextIcon, null, iconRect, paint);
				freeTextIcon.recycle();
			} else if (type == 8) {
				Bitmap typewriterIcon = BitmapFactory.decodeResource(resources, ResourceIds.drawable("cer_ic_comment_typewriter"));
				canvas.drawBitmap(typewriterIcon, null, iconRect, paint);
				typewriterIcon.recycle();
			}
		} else {
			// Codes 2 through 6 share a text-edit icon and add a colored mark chosen by code.
			Bitmap textIcon = BitmapFactory.decodeResource(resources, ResourceIds.drawable("cer_ic_comment_text_edit"));
			canvas.drawBitmap(textIcon, null, iconRect, paint);
			textIcon.recycle();
			paint.setColor(color);
			if (type == 4) {
				canvas.drawLine(size * 2 / 11, size / 2, size * 9 / 11, size / 2, paint);
			} else if (type == 2) {
				// Multiply blending lets the icon show through the colored band instead of being
				// covered by it.
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
				canvas.drawRect(0, size / 4, size, size * 3 / 4, paint);
			} else if (type == 5) {
				canvas.drawLine(size * 7 / 11, size * 9 / 11, size * 8 / 11, size * 8 / 11, paint);
				canvas.drawLine(size * 8 / 11, size * 8 / 11, size * 9 / 11, size * 9 / 11, paint);
			} else if (type == 6) {
				canvas.drawLine(size * 2 / 11, size / 2, size * 9 / 11, size / 2, paint);
				canvas.drawLine(size * 7 / 11, size * 9 / 11, size * 8 / 11, size * 8 / 11, paint);
				canvas.drawLine(size * 8 / 11, size * 8 / 11, size * 9 / 11, size * 9 / 11, paint);
			} else {
				canvas.drawLine(size * 2 / 11, size * 9 / 11, size * 9 / 11, size * 9 / 11, paint);
			}
		}

		canvas.restore();
	}

	@Override
	public final int getIntrinsicHeight() {
		return size;
	}

	@Override
	public final int getIntrinsicWidth() {
		return size;
	}

	@Override
	public final int getMinimumHeight() {
		return size;
	}

	@Override
	public final int getMinimumWidth() {
		return size;
	}

	/**
	 * Translucent is reported because much of the square is left undrawn for most types.
	 */
	@Override
	public final int getOpacity() {
		return android.graphics.PixelFormat.TRANSLUCENT;
	}

	/**
	 * Alpha is ignored, so transparency comes only from the color and the artwork.
	 */
	@Override
	public final void setAlpha(int i) {
		// Do nothing
	}

	/**
	 * Color filters are ignored, so the icon always keeps the annotation color.
	 */
	@Override
	public final void setColorFilter(ColorFilter cf) {
		// Do nothing
	}
}
