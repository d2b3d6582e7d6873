/*
 * Draws a preview of an image placed on a page: a white page rectangle sized to three quarters of
 * the view, a light gray outline of the page's content area centred in it, and the image centred,
 * scaled and rotated inside that area. setPreview supplies the drawable, its pixel size, the page
 * layout and the zoom, and setTransform supplies the size percentages and rotation; both request a
 * redraw. Each layout pass and configuration change is passed on to the dialog given in
 * setPreview, so setPreview has to be called before the view is laid out.
 */
package com.qo.android.quickword.dialogs;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.util.AttributeSet;
import android.view.View;

import unnamed.Dimensions;
import unnamed.ImageResizeDialog;
import unnamed.ImageTransform;
import unnamed.Insertable;

public class PreviewImageView extends View implements Insertable
{
    private Drawable drawable;
    /**
     * Pixel size of the image, taken from the bitmap or picture when the drawable is one,
     * otherwise from its intrinsic size.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Divides the transform's percentages in onDraw; zoom 1 with 100 percent leaves the
     * fit-to-content scale unchanged.
     */
    private float zoom;
    private float scale = 1.0f;
    /**
     * Page and content sizes; kept from the previous call when setPreview gets null.
     */
    private Dimensions layoutInfo;
    private ImageTransform transform = new ImageTransform();
    private ImageResizeDialog updateListener;

    public PreviewImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Computes the scale at which the image fits into half of the view.
     * The image is never scaled up.
     */
    private void updateScale()
    {
        if (drawable != null)
        {
            // Halves are taken with integer division before the float divide; e.g. a 400x300 view
            // and an 800x600 image give min(200,150)/800 = 0.1875.
            scale = ((float) Math.min(getWidth() / 2, getHeight() / 2))
                    / ((float) Math.max(imageWidth, imageHeight));
            if (scale > 1.0f)
                scale = 1.0f;
        }
    }

    public final void setPreview(Drawable drawable, ImageResizeDialog dialog, Dimensions layoutInfo, float zoom)
    {
        this.updateListener = dialog;
        this.drawable = drawable;
        this.imageWidth = drawable.getIntrinsicWidth();
        this.imageHeight = drawable.getIntrinsicHeight();
        this.zoom = zoom;
        // Bitmap and picture sizes replace the intrinsic size, which a drawable may report
        // differently from its pixel size.
        if (drawable instanceof BitmapDrawable)
        {
            imageWidth = ((BitmapDrawable) drawable).getBitmap().getWidth();
            imageHeight = ((BitmapDrawable) drawable).getBitmap().getHeight();
        }
        else if (drawable instanceof PictureDrawable)
        {
            imageWidth = ((PictureDrawable) drawable).getPicture().getWidth();
            imageHeight = ((PictureDrawable) drawable).getPicture().getHeight();
        }
        if (layoutInfo != null)
            this.layoutInfo = layoutInfo;

        updateScale();

        invalidate();
    }

    @Override
    public final void setTransform(ImageTransform transform)
    {
        this.transform = transform;
        invalidate();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        updateListener.onConfigurationChanged();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        updateScale();

        // The page is fitted into three quarters of the view in each direction; this local value,
        // not the field, sizes everything drawn below.
        float scale = Math.min(
                getWidth() * 3 / 4 / layoutInfo.pageWidth,
                getHeight() * 3 / 4 / layoutInfo.pageHeight);
        // Scaling of the rectangle containing the image
        int areaImageContent = (int) (layoutInfo.contentWidth * scale);
        int areaImageContentHeight = (int) (layoutInfo.contentHeight * scale);
        int areaImage = (int) (layoutInfo.pageWidth * scale);
        int areaImageHeight = (int) (layoutInfo.pageHeight * scale);

        Rect rect = new Rect();
        rect.bottom = areaImageHeight;
        rect.right = areaImage;

        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        Rect composition = new Rect();
        // Centres the content area inside the page: a 300-wide page with 200-wide content gets
        // left = 50.
        composition.left = (areaImage - areaImageContent) / 2;
        composition.top = (areaImageHeight - areaImageContentHeight) / 2;
        composition.bottom = composition.top + areaImageContentHeight;
        composition.right = composition.left + areaImageContent;

        Paint contentPaint = new Paint();
        contentPaint.setColor(Color.LTGRAY);
        contentPaint.setStyle(Paint.Style.STROKE);

        // Fits the image into the content area keeping its aspect ratio; a 300x200 area and a
        // 600x300 image give min(0.5, 0.667) = 0.5.
        float scaleX = Math.min((float) areaImageContent / imageWidth, (float) areaImageContentHeight / imageHeight);
        float scaleY = Math.min((float) areaImageContent / imageWidth, (float) areaImageContentHeight / imageHeight);
        // With zoom 2 and widthPercent 100 the image is drawn at half the fitted width.
        float sx = scaleX * transform.widthPercent / (zoom * 100);
        float sy = scaleY * transform.heightPercent / (zoom * 100);

        canvas.save();
        // Moves the origin so the page rectangle is centred in the view.
        canvas.translate((getWidth() / 2) - (areaImage / 2), (getHeight() / 2) - (areaImageHeight / 2));

        canvas.drawRect(rect, paint);
        canvas.drawRect(composition, contentPaint);
        // Parts of an enlarged or rotated image outside the content area are cut off.
        canvas.clipRect(composition);
        canvas.translate(composition.left, composition.top);
        // Rotation turns around the centre of the content area, where the image is centred.
        canvas.rotate(transform.rotation, areaImageContent / 2, areaImageContentHeight / 2);
        // Drawing image
        Rect drawableBounds = drawable.copyBounds();
        drawable.setBounds(
                (areaImageContent / 2) - ((int) (imageWidth * sx)) / 2,
                (areaImageContentHeight / 2) - ((int) (imageHeight * sy)) / 2,
                (areaImageContent / 2) + ((int) (imageWidth * sx)) / 2,
                (areaImageContentHeight / 2) + ((int) (imageHeight * sy)) / 2);
        drawable.draw(canvas);
        drawable.setBounds(drawableBounds);

        // Undoes the translations, clip and rotation so they do not leak into later drawing on
        // this canvas.
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // Every layout pass notifies the dialog, not only ones where the size changed.
        super.onLayout(changed, left, top, right, bottom);
        updateListener.onConfigurationChanged();
    }
}
