/*
 * Draws an OOXML picture as an inline span, sizing it from the picture's EMU measures divided by
 * 12700 (EMUs per point), times a display scale. draw asks resolveDrawable for an image.
 * resolveDrawable returns the soft-held or cached drawable, loads synchronously, or posts an
 * ImageLoadTask to the IO thread and shows a placeholder meanwhile. Then draw applies translation,
 * rotation, crop and border. A state field tracks loading; setScale and setLoadScale reset it so
 * the next draw reloads. State changes mostly happen while synchronized on the span, but the
 * static accessors do not lock.
 */
package com.qo.android.quickword;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.text.TextPaint;

import com.qo.android.quickword.threads.ThreadHolder;
import com.qo.android.spans.QOMeasurableSpanInterface;

import java.lang.ref.SoftReference;

import org.apache.poi.xwpf.usermodel.XPicture;
import org.apache.poi.xwpf.usermodel.XPicture$Anchor;
import org.apache.poi.xwpf.usermodel.XPicture$Anchor$Position;

import unnamed.AppLog;
import unnamed.DocumentFormatUtils;
import unnamed.ImageLoadTask;
import unnamed.ImageLoader;
import unnamed.InlineElement;
import unnamed.PageControlWrapper;
import unnamed.ResourceIds;

public class QWImageSpan
    implements QOMeasurableSpanInterface, InlineElement {

    private static final long serialVersionUID = 346432652631L;
    private final Paint paint = new Paint();
    private final TextPaint textPaint = new TextPaint();
    private XPicture xPicture = null;
    /**
     * Display scale: the base sizes are multiplied by it for layout and drawing.
     */
    private float scale = 1.0F;
    /**
     * Soft reference, so the garbage collector may drop the image under memory pressure;
     * loadCachedDrawable then falls back to the ImageLoader cache.
     */
    private SoftReference<Drawable> drawableRef;
    // 0: not loaded, 1: loading, 2: loaded, 4: loading failed
    private int state;
    /**
     * -1 means unset; when positive it replaces the scale passed to loadDrawable.
     */
    private float loadScale;
    /**
     * Position of the previous draw, -1 before the first one; resolveDrawable compares it with the
     * new position to detect a redraw in the same spot.
     */
    private float lastX;
    private float lastYBaseline;
    /**
     * Its isPageLoaded check decides whether a background load is posted.
     */
    private final PageControlWrapper backgroundLoadingListener;
    private Paint borderPaint;

    public QWImageSpan(XPicture xPicture, float f, PageControlWrapper pagecontrolwrapper) {
        loadScale = -1F;
        lastX = -1F;
        lastYBaseline = -1F;
        drawableRef = new SoftReference<Drawable>(null);
        state = 0;
        this.xPicture = xPicture;
        scale = f;
        backgroundLoadingListener = pagecontrolwrapper;
    }
        
    /**
     * Copies the picture and resizes it: a width of 1270000 with factor 0.5 becomes 635000. The
     * span is marked loaded with the given drawable, even when that drawable is null.
     */
    public QWImageSpan(QWImageSpan oldOne, float widthResizeFactor, float heightResizeFactor, int newRotation, Drawable newDrawable) {
        this(oldOne.xPicture.copy(), oldOne.scale, oldOne.backgroundLoadingListener);
        xPicture.setWidth((int) ((float) xPicture.getWidth() * widthResizeFactor));
        xPicture.setHeight((int) ((float) xPicture.getHeight() * heightResizeFactor));
        xPicture.setRotation(newRotation);
        if (newDrawable != null) {
            newDrawable.setBounds(0, 0, getScaledWidth(), getScaledHeight());
        }
        drawableRef = new SoftReference<Drawable>(newDrawable);
        state = 2;
        // When the feature is on, the new drawable is cached under the copied picture so later
        // cache lookups find it.
        if (DocumentFormatUtils.isFeatureEnabled()) {
            DocumentFormatUtils.isFeatureEnabled();
            ImageLoader.putCached(xPicture, newDrawable);
        }
    }

    /**
     * The static accessors below read and write private fields without synchronizing on the span.
     */
    public static float getLoadScale(QWImageSpan span) {
        return span.loadScale;
    }

    /**
     * Always returns 0, the new state.
     */
    public static int resetState(QWImageSpan span) {
        span.state = 0;
        return 0;
    }

    public static PageControlWrapper getBackgroundLoadingListener(QWImageSpan span) {
        return span.backgroundLoadingListener;
    }

    public static SoftReference getDrawableRef(QWImageSpan span) {
        return span.drawableRef;
    }

    public static void applyLoadedDrawable(QWImageSpan span, Drawable drawable, float f) {
        span.updateDrawable(drawable, f);
    }

    public static int getState(QWImageSpan span) {
        return span.state;
    }

    /**
     * Only a real change resets the state to 0, which makes the next draw reload at the new scale.
     * A failed load (4) stays failed, so it is not retried.
     */
    public final void setLoadScale(float f) {
        if (f != loadScale) {
            synchronized (this) {
                loadScale = f;
                if (state != 4) {
                    state = 0;
                }
            }
        }
    }

    /**
     * Records the new position, then picks a path. On a failure it returns null. A loaded span
     * returns its held or cached drawable. It loads synchronously if the feature is off, or if a
     * loaded span is redrawn at the same spot while the page is loaded and the image is no longer
     * held. Otherwise, from state 0, it posts a background load and returns whatever cached
     * drawable exists, usually null, so a placeholder is drawn.
     */
    private Drawable resolveDrawable(float fx, float fy, float fscale) {
        boolean isSameLocation = (fx == lastX && fy == lastYBaseline);
        lastX = fx;
        lastYBaseline = fy;

        if (state == 4) return null;

        // This check uses the global page control; the background path below asks
        // backgroundLoadingListener instead.
        boolean isPageLoaded = Quickword.getInstance().getPageControl().isPageLoaded(System.currentTimeMillis());

        boolean loadDrawable = (state == 2 && isSameLocation && isPageLoaded) || !DocumentFormatUtils.isFeatureEnabled();
        
        if (state == 2) {
            Drawable loadedDrawable = loadCachedDrawable();
            if (loadedDrawable != null) return loadedDrawable;

            // The image was reclaimed from both soft reference and cache, so it must be loaded
            // again.
            state = 0;
        }
        if (loadDrawable) {
            state = 1;
            // A positive loadScale overrides the scale of this draw.
            Drawable drawable = loadDrawable(loadScale > 0.0F ? loadScale : fscale);
            updateDrawable(drawable, fscale);
            return drawable;
        }
        if (state == 0) {
            state = 1;
            // The same timestamp goes to isPageLoaded and to the task.
            long requestTime = System.currentTimeMillis();
            if (backgroundLoadingListener.isPageLoaded(requestTime)) {
            	ThreadHolder.INSTANCE.postToIoThread(new ImageLoadTask(this, requestTime, this, fscale));
            } else {
                synchronized (this) {
                    // Returning to 0 lets a later draw try the background load again.
                    state = 0;
                }
            }
            
            Drawable loadedDrawable = loadCachedDrawable();
            if (loadedDrawable != null) return loadedDrawable;
        }

        return null;
    }

    /**
     * Light gray fill with a dark gray outline at the current canvas origin.
     */
    private void drawPlaceholder(Canvas canvas, float drawnWidth, float drawnHeight) {
        paint.setColor(Color.LTGRAY);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0.0F, 0.0F, drawnWidth, drawnHeight, paint);
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(0.0F, 0.0F, drawnWidth, drawnHeight, paint);
    }
    
    /**
     * A null drawable marks the load as failed (4). The soft reference is always replaced, but
     * state 2 is set only if the load scale equals the span scale or both are at least 1. For
     * example, fscale 2 with scale 1.5 counts as loaded, while fscale 0.5 with scale 1 leaves the
     * state unchanged.
     */
    private void updateDrawable(Drawable drawable, float fscale) {
        if (drawable != null) {
            DocumentFormatUtils.isFeatureEnabled();
            drawableRef = new SoftReference<Drawable>(drawable);
            boolean bothAtLeastOne = fscale >= 1 && scale >= 1;
            if (fscale == scale || bothAtLeastOne)
                state = 2;
        } else {
            state = 4;
        }
    }
    
    /**
     * Checks the soft reference first, then the ImageLoader cache when the feature is on,
     * refreshing the soft reference on a hit. Returns null when neither holds the image.
     */
    private Drawable loadCachedDrawable() {
        
        Drawable loadedDrawable = drawableRef.get();
        
        if (loadedDrawable == null) {
            if (DocumentFormatUtils.isFeatureEnabled()) {
                DocumentFormatUtils.isFeatureEnabled();
                //
                // Try the cache
                //
                loadedDrawable = ImageLoader.getCached(xPicture);
                
                // Return the drawable retrieved from the cache if found otherwise go on
                // with the regular process
                if (loadedDrawable != null) {
                    drawableRef = new SoftReference<Drawable>(loadedDrawable);
                    return loadedDrawable;
                }
            }
            
            loadedDrawable = null;
        }
        return loadedDrawable;
    }

    /**
     * A blocking counterpart of resolveDrawable: it never posts a background load and always uses
     * the span's own scale.
     */
    public final Drawable getDrawable() {
        synchronized (this) {
            if (state == 2) {
                Drawable loadedDrawable = loadCachedDrawable();
                if (loadedDrawable != null) return loadedDrawable;
            }
            Drawable drawable = loadDrawable(loadScale > 0.0F ? loadScale : scale);
            updateDrawable(drawable, scale);
            return drawable;
        }
    }

    public final Drawable loadDrawable(float fscale) {
        // Passes the uncropped sizes at scale 1, and the loader receives the scale separately.
        return ImageLoader.loadDrawable(xPicture, xPicture.getImagePath(), getBaseWidth(), getBaseHeight(), fscale);
    }

    @Override
    public Object clone() {
        // Gives the clone its own copy of the picture.
        return copyWithPicture(xPicture.copy());
    }

    public final Object copyWithPicture(XPicture xPicture) {
        QWImageSpan qwImageSpan = null;
        try {
            // Object.clone copies fields shallowly, so the copy shares the Paint objects, the soft
            // reference and the listener. On CloneNotSupportedException the error is logged and
            // null is returned.
            qwImageSpan = (QWImageSpan) super.clone();
            qwImageSpan.xPicture = xPicture;
            if (this.xPicture != null) {
                XPicture xPicture2 = qwImageSpan.xPicture;
                if (this.xPicture != null) {
                    // Copies the cached image from the old picture key to the new one, so the copy
                    // can draw without reloading.
                    Drawable fromDrawable = ImageLoader.getCached(this.xPicture);
                    if (fromDrawable != null) ImageLoader.putCached(xPicture2, fromDrawable);
                }
            }
        } catch (CloneNotSupportedException ex) {
            AppLog.logThrowable(ex);
        }
        return qwImageSpan;
    }

    @Override
    public final int draw(Canvas canvas, float x, float yBaseline, float textScale) {
        
        synchronized (this) {
            
            // Runs first so that lastX and lastYBaseline hold this call's position before the
            // translations below use them.
            Drawable drawable = resolveDrawable(x, yBaseline, scale);
            
            int imageSpanState = canvas.save();
            
            float actualVisibleWidth = getScaledWidth() * getVisibleWidthRatio();
            float actualVisibleHeight = getScaledHeight() * getVisibleHeightRatio();

            // Truncates x to a whole pixel, then raises the box so its bottom sits on the
            // baseline.
            float xTranslate = (int) lastX;
            float yTranslate = lastYBaseline - actualVisibleHeight;

            canvas.translate(xTranslate, yTranslate);

            // Centers the visible box inside the rotated bounds returned by getWidth and
            // getHeight. Without rotation the two sizes are nearly equal, so the shift is near 0.
            canvas.translate((getWidth() - actualVisibleWidth) / 2.0F, -(getHeight() - actualVisibleHeight) / 2.0F);

            int rotation = xPicture.getShapeProperties().getRotation();
            if (rotation != 0) {
                // Rotates about the center of the visible box.
                canvas.rotate(rotation, actualVisibleWidth / 2.0F, actualVisibleHeight / 2.0F);
            }
            
            float k1 = getCropLeft();
            float l1 = getCropTop();
            float i2 = getCropRight();
            float j2 = getCropBottom();

            if (k1 != 0.0F || l1 != 0.0F || i2 != 0.0F || j2 != 0.0F) {

                float k2 = k1 * getScaledWidth();
                float l2 = l1 * getScaledHeight();
                float i3 = (1.0F - i2) * getScaledWidth();
                float j3 = (1.0F - j2) * getScaledHeight();
                
                // Shifts the image so its visible part starts at the origin, then clips away the
                // cropped margins. With a scaled width of 125 and left and right crops of 0.1, k2
                // is 12.5 and i3 is 112.5, leaving 100 visible pixels.
                canvas.translate(-k2, -l2);
                canvas.clipRect(k2, l2, i3, j3);
            }

            if (drawable != null) {

                // Each successful draw refreshes the shared cache when the feature is on.
                if (DocumentFormatUtils.isFeatureEnabled()) {
                    DocumentFormatUtils.isFeatureEnabled();
                    ImageLoader.putCached(xPicture, drawable);
                }
                
                if (xPicture.getShapeProperties().getLine() != null) {
                    float lineWidth = getBorderWidth();
                    int zBorderWidth = getScaledWidth();
                    int borderHeight = getScaledHeight();
                        
                    if (borderPaint == null) {
                        borderPaint = new Paint();
                        borderPaint.setAntiAlias(true);
                        borderPaint.setStyle(Paint.Style.STROKE);
                    }
                    borderPaint.setStrokeWidth(lineWidth);
                    Paint borderPaint = this.borderPaint;
                    // The line's sRGB color with the alpha forced to opaque.
                    int borderColor = (xPicture.getShapeProperties().getLine() == null) ? 0xffffffff : Color.argb(255,
                            Color.red(xPicture.getShapeProperties().getLine().getSrgbClr()),
                            Color.green(xPicture.getShapeProperties().getLine().getSrgbClr()),
                            Color.blue(xPicture.getShapeProperties().getLine().getSrgbClr()));
                    borderPaint.setColor(borderColor);

                    // The four edges are inset by half the stroke, so the border stays inside the
                    // scaled box.
                    canvas.drawLine(0.0F, 0.0F + lineWidth / 2.0F, zBorderWidth, 0.0F + lineWidth / 2.0F, this.borderPaint);
                    canvas.drawLine(zBorderWidth - lineWidth / 2.0F, 0.0F, zBorderWidth - lineWidth / 2.0F, borderHeight, this.borderPaint);
                    canvas.drawLine(0.0F, borderHeight - lineWidth / 2.0F, zBorderWidth, borderHeight - lineWidth / 2.0F, this.borderPaint);
                    canvas.drawLine(0.0F + lineWidth / 2.0F, 0.0F, 0.0F + lineWidth / 2.0F, borderHeight, this.borderPaint);
                }
                
                // Insets the image by the truncated border width, so the border is not painted
                // over. A border of 2.5 gives an inset of 2.
                int i3 = (int) getBorderWidth();
                drawable.setBounds(i3, i3, getScaledWidth() - i3, getScaledHeight() - i3);
                if (drawable instanceof PictureDrawable) {
                    // A PictureDrawable is drawn with drawPicture into its bounds, so it is scaled
                    // to fit the rectangle.
                    canvas.drawPicture(((PictureDrawable) drawable).getPicture(), drawable.getBounds());
                } else {
                    drawable.draw(canvas);
                }
                
            } else {

            	// With no drawable, states 0, 1 and 2 show a placeholder with a loading text;
            	// state 4 shows a placeholder with a cross.
            	switch (state) {
            	default:
            		break;

            	case 0:
            	case 1:
            		float f = getScaledWidth();
            		float f6 = getScaledHeight();
            		drawPlaceholder(canvas, f, f6);
            		textPaint.setColor(Color.DKGRAY);
            		textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
            		textPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
            		// The text is 8 × textScale in size, with its baseline 4 × textScale below the
            		// center so it sits roughly centered vertically.
            		float f10 = 4F * textScale;
            		textPaint.setTextSize(2.0F * f10);
            		String s = Quickword.getInstance().getString(ResourceIds.getStringId("text_loading"));
            		canvas.drawText(s, f / 2.0F, f6 / 2.0F + f10, textPaint);
            		break;

            	case 2:
            		float f1 = getScaledWidth();
            		float f7 = getScaledHeight();
            		drawPlaceholder(canvas, f1, f7);
            		textPaint.setColor(Color.DKGRAY);
            		textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
            		textPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
            		float f11 = 4F * textScale;
            		textPaint.setTextSize(2.0F * f11);
            		String s1 = Quickword.getInstance().getString(ResourceIds.getStringId("text_loading"));
            		canvas.drawText(s1, f1 / 2.0F, f7 / 2.0F + f11, textPaint);
            		break;

            	case 4:
            		float f2 = getScaledWidth();
            		float f8 = getScaledHeight();
            		drawPlaceholder(canvas, f2, f8);
            		paint.setColor(-65536);
            		// The cross is 20 wide unless either side minus 5 is under 20, in which case
            		// it is half the smaller side. A 30×16 box gives 8, drawing lines between
            		// (22,8)-(28,2) and (28,8)-(22,2) in the top-right corner.
            		float f12 = 20F;
            		if (f2 - 2.0F * 2.0F - 1.0F < 20F || f8 - 2.0F * 2.0F - 1.0F < 20F)
            			f12 = f2 >= f8 ? f8 / 2.0F : f2 / 2.0F;
            		canvas.drawLine(f2 - f12, f12, f2 - f12 / 4F, f12 / 4F, paint);
            		canvas.drawLine(f2 - f12 / 4F, f12, f2 - f12, f12 / 4F, paint);
            		break;
            	
            	}

            }
            // Undoes the translations, the rotation and the clip for the caller.
            canvas.restoreToCount(imageSpanState);
            
            // The advance width is the rotated width at the current scale.
            return getWidth();
        }
    }

    /**
     * Uncropped width at scale 1: the integer part of xPicture.getWidth()/12700, divided by the visible ratio. For
     * example, 1270000 gives 100, and with 0.8 visible the result is 125.
     */
    private float getBaseWidth() {
        return ((int) (xPicture.getWidth() / 12700F)) / getVisibleWidthRatio();
    }

    public final float getWidthAtScale(float fscale) {
        return getBaseWidth() * fscale;
    }

    private float getBaseHeight() {
        return ((int) (xPicture.getHeight() / 12700F)) / getVisibleHeightRatio();
    }

    public final float getHeightAtScale(float fscale) {
        return getBaseHeight() * fscale;
    }

    private float getBorderWidth() {
        // Line width in points times scale; 1 or less counts as 0. A width of 12700 at scale 1
        // gives exactly 1, hence 0; a width of 25400 gives 2.
        float spaceValue = 0.0F;
        if (xPicture.getShapeProperties().getLine() == null) return spaceValue;
        spaceValue = xPicture.getShapeProperties().getLine().getLineWidth() / 12700F * scale;
        return (spaceValue > 1.0F) ? spaceValue : 0;
    }

    /**
     * Width of the rotated bounds at the current scale.
     * 
     */
    @Override
    public final int getWidth() {
        return (int) (getRotatedHeight() * scale);
    }

    /**
     * Horizontal extent of the rotated box, w|cos| + h|sin|. A 100×50 box at 30° gives 86.6 + 25,
     * truncated to 111; at 90° it gives 50.
     */
    public final int getRotatedHeight() {
        int i1 = (int) (xPicture.getWidth() / 12700F);
        int i2 = (int) (xPicture.getHeight() / 12700F);
        int j2 = xPicture.getShapeProperties().getRotation();
        double d1 = Math.toRadians(j2);
        double d2 = i1 * Math.abs(Math.cos(d1)) + i2 * Math.abs(Math.sin(d1));
        return (int) d2;
    }

    public final int getRotatedHeightAtScale(float fscale) {
        return (int) (getRotatedHeight() * fscale);
    }

    /**
     * Height of the rotated bounds at the current scale.
     * 
     */
    @Override
    public final int getHeight() {
        return (int) (getRotatedHeightUnscaled() * scale);
    }

    /** A picture stands on the baseline: it rises its whole height above it. */
    @Override
    public final int getBaselineOffset() {
        return getHeight();
    }

    public final int getRotatedHeightUnscaledAt(float fscale) {
        return (int) (getRotatedHeightUnscaled() * fscale);
    }

    /**
     * Vertical extent, w|sin| + h|cos|. A 100×50 box at 90° gives 100.
     */
    private int getRotatedHeightUnscaled() {
        int i1 = (int) (xPicture.getWidth() / 12700F);
        int i2 = (int) (xPicture.getHeight() / 12700F);
        int j2 = xPicture.getShapeProperties().getRotation();
        double d1 = Math.toRadians(j2);
        double d2 = i1 * Math.abs(Math.sin(d1)) + i2 * Math.abs(Math.cos(d1));
        return (int) d2;
    }

    public final float getCropLeft() {
        // Crop values are in 1/100000 of the size: 25000 becomes 0.25.
        return xPicture.getBlipLeft() / 100000F;
    }

    public final float getCropTop() {
        return xPicture.getBlipTop() / 100000F;
    }

    public final float getCropRight() {
        return xPicture.getBlipRight() / 100000F;
    }

    public final float getCropBottom() {
        return xPicture.getBlipBottom() / 100000F;
    }

    public final String getAnchorId() {
        XPicture$Anchor xPicture$Anchor = xPicture.getAnchor();
        // Returns the anchor's wrap value, or null when the picture has no anchor.
        return xPicture$Anchor != null ? xPicture$Anchor.getWrap() : null;
    }

    private int getScaledWidth() {
        return (int) (getBaseWidth() * scale);
    }

    private int getScaledHeight() {
        return (int) (getBaseHeight() * scale);
    }

    public final float getHorizontalOffset() {
        XPicture$Anchor xPicture$Anchor = xPicture.getAnchor();
        XPicture$Anchor$Position xPicture$Anchor$Position = xPicture$Anchor != null ? xPicture$Anchor.getPositionH() : null;
        // The offset is converted with 12700 and truncated, so 635000 becomes 50. It is 0 when the
        // anchor, position or offset is missing.
        return xPicture$Anchor$Position != null && xPicture$Anchor$Position.getPosOffset() != null ? (int) (xPicture$Anchor$Position.getPosOffset().intValue() / 12700F) : 0;
    }

    public final float getVerticalOffset() {
        XPicture$Anchor xPicture$Anchor = xPicture.getAnchor();
        XPicture$Anchor$Position xPicture$Anchor$Position = xPicture$Anchor != null ? xPicture$Anchor.getPositionV() : null;
        return xPicture$Anchor$Position != null && xPicture$Anchor$Position.getPosOffset() != null ? (int) (xPicture$Anchor$Position.getPosOffset().intValue() / 12700F) : 0;
    }

    public final String getHorizontalPositionType() {
        XPicture$Anchor xPicture$Anchor = xPicture.getAnchor();
        XPicture$Anchor$Position xPicture$Anchor$Position = xPicture$Anchor != null ? xPicture$Anchor.getPositionH() : null;
        return xPicture$Anchor$Position != null ? xPicture$Anchor$Position.getRelativeFrom() : null;
    }

    public final String getVerticalPositionType() {
        XPicture$Anchor xPicture$Anchor = xPicture.getAnchor();
        XPicture$Anchor$Position xPicture$Anchor$Position = xPicture$Anchor != null ? xPicture$Anchor.getPositionV() : null;
        return xPicture$Anchor$Position != null ? xPicture$Anchor$Position.getRelativeFrom() : null;
    }

    public final int getRotation() {
        return xPicture.getShapeProperties().getRotation();
    }

    public final float getVisibleWidthRatio() {
        // 1 minus both crops: left and right crops of 10000 each give 0.8.
        return 1.0F - (xPicture.getBlipLeft() + xPicture.getBlipRight()) / 100000F;
    }

    public final float getVisibleHeightRatio() {
        return 1.0F - (xPicture.getBlipTop() + xPicture.getBlipBottom()) / 100000F;
    }

    public final XPicture getXPicture() {
        return xPicture;
    }

    public final boolean isLoaded() {
        return state == 2;
    }

    public final boolean hasPosition() {
        XPicture$Anchor anchor = xPicture.getAnchor();
        XPicture$Anchor$Position xPicture$Anchor$Position = anchor != null ? anchor.getPositionH() : null;
        XPicture$Anchor$Position xPicture$Anchor$Position1 = anchor != null ? anchor
            .getPositionV() : null;
        // True only when the anchor has both a horizontal and a vertical position.
        return xPicture$Anchor$Position != null && xPicture$Anchor$Position1 != null;
    }

    public final boolean isBehindText() {
        XPicture$Anchor xPicture$Anchor = xPicture.getAnchor();
        return xPicture$Anchor != null ? xPicture$Anchor.getBehindDoc() : false;
    }

    public final void setScale(float fscale) {
        if (fscale != scale) {
            synchronized (this) {
                scale = fscale;
                // Same rule as setLoadScale: a change forces a reload unless the load has failed.
                if (state != 4) state = 0;
            }
        }
    }

    public final void recycle() {
        // Drops only the shared cache entry; the soft reference still holds the image until it is
        // collected.
        ImageLoader.removeCached(xPicture);
    }
}
