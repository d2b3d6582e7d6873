/*
 * Replays metafile drawing calls into a recorded Picture. Each call either changes the current
 * DcState (pen, brush, font, colours, clip, window/viewport mapping, extra transforms) or draws
 * through that state. Recording starts lazily on the first draw or on setMatrix, which fixes the
 * size, and stops for good at commit, toPicture or flush, after which draws do nothing. Shapes are
 * drawn in logical units with the mapping concatenated onto the canvas, clips are kept as
 * device-pixel regions, and text is placed at a mapped point and sized in pixels. save, begin and
 * beginGroup push a state copy; restore, end and endGroup pop it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.Typeface;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * A {@link DrawTarget} that plays metafile (WMF/EMF) drawing calls onto an {@link android.graphics.Canvas}
 * recording an {@link android.graphics.Picture}. Logical coordinates are mapped to the picture by the
 * window and viewport origin/extent, as GDI does. Colours arrive as GDI COLORREFs (0x00BBGGRR).
 */
public class MetafileCanvas implements DrawTarget {

    /** A pen: the stroke paint and whether it draws at all. */
    static final class PenObject implements GdiObject {
        /**
         * Each draw copies this paint and rescales its alpha by the context alpha, so the pen's
         * own alpha stays here unchanged.
         */
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * False for a null pen style; stroke and fillAndStroke then skip the outline.
         */
        boolean visible = true;

        PenObject() {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
        }

        /**
         * Selection stores a copy, so later changes to a created pen (setPenWidth) do not reach
         * the pen already selected, and changes to the selected one do not reach the created
         * object.
         */
        PenObject copy() {
            PenObject pen = new PenObject();
            pen.paint.set(paint);
            pen.visible = visible;
            return pen;
        }
    }

    /** A brush: the fill paint and whether it fills at all. */
    static final class BrushObject implements GdiObject {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * False for brush style 1; fillAndStroke and paintRegion then skip the fill.
         */
        boolean visible = true;

        BrushObject() {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
        }

        BrushObject copy() {
            BrushObject brush = new BrushObject();
            brush.paint.set(paint);
            brush.visible = visible;
            return brush;
        }
    }

    /** A font: logical height, escapement (tenths of a degree) and the typeface. */
    static final class FontObject implements GdiObject {
        /**
         * Logical units. drawText maps this through the current mapping to get a pixel size, and a
         * setFontSize value above 0 overrides it.
         */
        int height = 12;
        /**
         * Tenths of a degree; drawText turns the text by the negated value, so 900 gives a canvas
         * rotation of -90.
         */
        int escapement;
        boolean underline;
        boolean strikeOut;
        Typeface typeface = Typeface.DEFAULT;
        /**
         * Charset that decodeText uses for byte text while this font is selected;
         * createFontWithProps changes it for a few charSet values.
         */
        String charset = "windows-1252";
    }

    /** A region, in logical coordinates. */
    static final class RegionObject implements GdiObject {
        /**
         * Logical and sorted; it becomes a device-pixel clip only when selected, using the mapping
         * in force at that moment.
         */
        final RectF rect;

        RegionObject(RectF rect) {
            this.rect = rect;
        }
    }

    /** A palette; palette colours are not used, colours are always taken as RGB. */
    static final class PaletteObject implements GdiObject {
    }

    /** A bitmap made by {@link #createImage}. */
    static final class ImageObject implements GdiObject {
        /**
         * Null when neither the pixel array nor the DIB bytes gave a bitmap.
         */
        final Bitmap bitmap;

        ImageObject(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    /** The device context state that save/restore keep. */
    static final class DcState {
        /**
         * Defaults are a black solid pen, a white filled brush, a 12-unit font and an opaque white
         * background. Extents of 1 keep a one-to-one mapping until setMatrix or resetState sizes
         * them.
         */
        PenObject pen = new PenObject();
        BrushObject brush = new BrushObject();
        FontObject font = new FontObject();
        int textColor = Color.BLACK;
        int bkColor = Color.WHITE;
        boolean bkOpaque = true;
        int textAlign;
        /**
         * fillAndStroke fills even-odd for 1 and winding for any other value.
         */
        int polyFillMode = 1;
        int rop2 = 13;
        int mapMode = 1;
        /**
         * Window and viewport extents start at 1 so the mapping never divides by zero; the setters
         * refuse 0 for the same reason.
         */
        float windowOrgX, windowOrgY, windowExtX = 1, windowExtY = 1;
        float viewportOrgX, viewportOrgY, viewportExtX = 1, viewportExtY = 1;
        /**
         * Set once setWindowExt succeeds; setMatrix then keeps the window extent instead of making
         * it the picture size.
         */
        boolean windowExtSet;
        float curX, curY;
        /**
         * Device pixels, or null for no clip. open() applies it before the mapping, so it is not
         * transformed a second time.
         */
        Region clip;
        /**
         * Range 0..255, multiplied into pen, brush and bitmap alpha and used directly as the text
         * alpha.
         */
        int alpha = 255;
        float rotation;
        float scaleX = 1, scaleY = 1;
        float translateX, translateY;

        /**
         * Deep copy for the save stack: pen, brush and clip are duplicated so changes after save
         * do not leak into the saved state. The font is shared, as the shown code never changes a
         * FontObject after createFontWithProps builds it.
         */
        DcState copy() {
            DcState s = new DcState();
            s.pen = pen.copy();
            s.brush = brush.copy();
            s.font = font;
            s.textColor = textColor;
            s.bkColor = bkColor;
            s.bkOpaque = bkOpaque;
            s.textAlign = textAlign;
            s.polyFillMode = polyFillMode;
            s.rop2 = rop2;
            s.mapMode = mapMode;
            s.windowOrgX = windowOrgX;
            s.windowOrgY = windowOrgY;
            s.windowExtX = windowExtX;
            s.windowExtY = windowExtY;
            s.viewportOrgX = viewportOrgX;
            s.viewportOrgY = viewportOrgY;
            s.viewportExtX = viewportExtX;
            s.viewportExtY = viewportExtY;
            s.windowExtSet = windowExtSet;
            s.curX = curX;
            s.curY = curY;
            s.clip = clip == null ? null : new Region(clip);
            s.alpha = alpha;
            s.rotation = rotation;
            s.scaleX = scaleX;
            s.scaleY = scaleY;
            s.translateX = translateX;
            s.translateY = translateY;
            return s;
        }
    }

    /**
     * Records every drawing step; toPicture hands it out once recording has ended.
     */
    private final Picture picture = new Picture();
    /**
     * Non-null only while recording; canvas() opens it on demand.
     */
    private Canvas canvas;
    /**
     * Once true, canvas() returns null and every drawing call becomes a no-op.
     */
    private boolean finished;
    /**
     * Picture size in pixels, 1 by 1 unless setMatrix ran before recording began.
     */
    private int width = 1;
    private int height = 1;
    private DcState state = new DcState();
    /**
     * Saved states with the newest last; restoreState pops back to a chosen entry.
     */
    private final ArrayList<DcState> savedStates = new ArrayList<DcState>();
    private int level;
    private int depth;
    private int layer;
    /**
     * Text height override; -1, or any value not above 0, means the selected font's height is
     * used.
     */
    private float fontSize = -1;

    // ---- picture ----

    /** Returns the recorded picture, ending the recording first if it is still open. */
    public Picture toPicture() {
        // commit can run any number of times, so repeated calls return the same finished picture.
        commit();
        return picture;
    }

    private Canvas canvas() {
        // Recording begins here with the size known at this moment, so a later setMatrix cannot
        // change it.
        if (canvas == null && !finished) {
            canvas = picture.beginRecording(width, height);
        }
        return canvas;
    }

    /** Sets the picture bounds (device rectangle) from its corners and starts the recording. */
    @Override
    public void setMatrix(float left, float top, float right, float bottom) {
        // The size is fixed once recording has started or ended.
        if (canvas != null || finished) {
            return;
        }
        // Corners may come in either order and with fractions: left 0 and right 99.6 give width
        // 100, and a zero span gives 1.
        width = Math.max(1, Math.round(Math.abs(right - left)));
        height = Math.max(1, Math.round(Math.abs(bottom - top)));
        state.viewportExtX = width;
        state.viewportExtY = height;
        // An explicitly set window extent survives; otherwise logical and device units start out
        // one to one.
        if (!state.windowExtSet) {
            state.windowExtX = width;
            state.windowExtY = height;
        }
        canvas();
    }

    /** Ends the recording. */
    @Override
    public void commit() {
        // With nothing drawn yet, a recording is opened here so that endRecording still yields an
        // empty picture of the set size.
        if (canvas == null && !finished) {
            canvas();
        }
        if (canvas != null) {
            picture.endRecording();
            canvas = null;
        }
        // Set even when no canvas was made, so no further recording can start.
        finished = true;
    }

    /** Ends the recording, as {@link #commit()}. */
    @Override
    public void flush() {
        commit();
    }

    // ---- coordinate mapping ----

    private Matrix mapping() {
        // Built fresh on each call from the current state: window origin to zero,
        // window-to-viewport scale, viewport origin, then the extra scale, rotation and
        // translation. Example: window origin (100,100), window extent 200, viewport extent 400,
        // viewport origin 0 take logical (150,150) to (50,50) and then to (100,100).
        Matrix m = new Matrix();
        m.postTranslate(-state.windowOrgX, -state.windowOrgY);
        // A negative extent ratio flips that axis.
        m.postScale(state.viewportExtX / state.windowExtX, state.viewportExtY / state.windowExtY);
        m.postTranslate(state.viewportOrgX, state.viewportOrgY);
        m.postScale(state.scaleX, state.scaleY);
        m.postRotate(state.rotation);
        m.postTranslate(state.translateX, state.translateY);
        return m;
    }

    private float[] map(float x, float y) {
        float[] pts = {x, y};
        mapping().mapPoints(pts);
        return pts;
    }

    /** Opens a drawing step in logical coordinates: clip applied, mapping concatenated. */
    private Canvas open() {
        // Null once finished; callers must then skip drawing and must not call close.
        Canvas c = canvas();
        if (c == null) {
            return null;
        }
        // Every open() must be matched by close(c), whose restore drops this clip and mapping
        // again.
        c.save();
        if (state.clip != null) {
            // The clip goes on before concat so it stays in device pixels.
            c.clipPath(state.clip.getBoundaryPath());
        }
        c.concat(mapping());
        return c;
    }

    private void close(Canvas c) {
        c.restore();
    }

    private Paint fillPaint() {
        Paint p = new Paint(state.brush.paint);
        // Scales the brush alpha by the context alpha: 255 and 128 give 128.
        p.setAlpha(p.getAlpha() * state.alpha / 255);
        return p;
    }

    private Paint strokePaint() {
        Paint p = new Paint(state.pen.paint);
        p.setAlpha(p.getAlpha() * state.alpha / 255);
        return p;
    }

    private static int colorOf(int colorRef) {
        // A COLORREF keeps red in the low byte, so 0x000000FF is red and 0x00FF0000 blue; the top
        // byte is dropped.
        return Color.rgb(colorRef & 0xff, (colorRef >> 8) & 0xff, (colorRef >> 16) & 0xff);
    }

    private static RectF rectOf(float left, float top, float right, float bottom) {
        RectF r = new RectF(left, top, right, bottom);
        // Sorting lets corners arrive in any order: (10,20,0,5) becomes (0,5,10,20).
        r.sort();
        return r;
    }

    private void fillAndStroke(Path path) {
        Canvas c = open();
        if (c == null) {
            return;
        }
        // The fill type is set on the path itself, so self-crossing shapes and holes fill by the
        // selected mode.
        path.setFillType(state.polyFillMode == 1 ? Path.FillType.EVEN_ODD : Path.FillType.WINDING);
        // The fill goes first so the outline is drawn over it.
        if (state.brush.visible) {
            c.drawPath(path, fillPaint());
        }
        if (state.pen.visible) {
            c.drawPath(path, strokePaint());
        }
        close(c);
    }

    private void stroke(Path path) {
        // Checked before open() so an invisible pen costs no canvas save.
        if (!state.pen.visible) {
            return;
        }
        Canvas c = open();
        if (c == null) {
            return;
        }
        c.drawPath(path, strokePaint());
        close(c);
    }

    /**
     * Draws with the given paint whatever the pen or brush visibility.
     */
    private void fill(Path path, Paint paint) {
        Canvas c = open();
        if (c == null) {
            return;
        }
        c.drawPath(path, paint);
        close(c);
    }

    // ---- object creation ----

    /** Creates a palette. */
    @Override
    public GdiObject createPalette() {
        return new PaletteObject();
    }

    /** Creates a brush of the given style (0 solid, 1 null, 2 hatched), colour and hatch. */
    @Override
    public GdiObject createBrush(int style, int color, int hatch) {
        BrushObject brush = new BrushObject();
        brush.paint.setColor(colorOf(color));
        // Only style 1 turns the fill off; every other style fills with the solid colour.
        brush.visible = style != 1;
        return brush;
    }

    /** Creates a rectangular region from its corners. */
    @Override
    public GdiObject createRegion(int left, int top, int right, int bottom) {
        return new RegionObject(rectOf(left, top, right, bottom));
    }

    /** Creates a brush carrying the font attributes; see {@link #createFontWithProps}. */
    @Override
    public GdiObject createBrushWithProps(int height, int width, int escapement, int orientation,
            int weight, boolean italic, boolean underline, boolean strikeOut, int charSet,
            int outPrecision, int clipPrecision, int quality, int pitchAndFamily, byte[] faceName) {
        return createFontWithProps(height, width, escapement, orientation, weight, italic, underline,
                strikeOut, charSet, outPrecision, clipPrecision, quality, pitchAndFamily, faceName);
    }

    /** Creates a bitmap of width x height from ARGB pixels, else from the DIB bytes. */
    @Override
    public GdiObject createImage(int width, int height, int planes, int bitCount, int widthBytes,
            int[] pixels, byte[] data) {
        Bitmap bitmap = null;
        // ARGB pixels are used when they cover width times height; otherwise the DIB bytes are
        // decoded.
        if (pixels != null && width > 0 && height > 0 && pixels.length >= width * height) {
            bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } else if (data != null) {
            bitmap = decodeDib(data);
        }
        return new ImageObject(bitmap);
    }

    /** Creates a pen of the given style (5 is PS_NULL), width and colour. */
    @Override
    public GdiObject createPen(int style, int width, int color, boolean cosmetic) {
        PenObject pen = new PenObject();
        pen.paint.setColor(colorOf(color));
        // The width is in logical units and is scaled by the mapping when drawn.
        pen.paint.setStrokeWidth(width);
        // Only the low four bits choose the style, and 5 makes the pen invisible.
        pen.visible = (style & 0xf) != 5;
        // Dash lengths are based on a width of at least 1.
        applyPenStyle(pen.paint, style & 0xf, Math.max(1, width));
        return pen;
    }

    private static void applyPenStyle(Paint paint, int style, float width) {
        // The dash unit is three times the width: width 2 gives u 6, so style 1 draws 18 on and 6
        // off, and style 2 draws 6 on and 6 off. Other styles are solid.
        float u = width * 3;
        switch (style) {
            case 1:
                paint.setPathEffect(new DashPathEffect(new float[] {u * 3, u}, 0));
                break;
            case 2:
                paint.setPathEffect(new DashPathEffect(new float[] {u, u}, 0));
                break;
            case 3:
                paint.setPathEffect(new DashPathEffect(new float[] {u * 3, u, u, u}, 0));
                break;
            case 4:
                paint.setPathEffect(new DashPathEffect(new float[] {u * 3, u, u, u, u, u}, 0));
                break;
            default:
                paint.setPathEffect(null);
                break;
        }
    }

    /** Creates a pattern brush from a DIB. */
    @Override
    public GdiObject createDibPatternBrush(byte[] dib) {
        BrushObject brush = new BrushObject();
        // A DIB that fails to decode leaves a plain white brush.
        Bitmap bitmap = decodeDib(dib);
        if (bitmap != null) {
            // Tiles the bitmap both ways; the shader works in logical units since the mapping is
            // concatenated before filling.
            brush.paint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        }
        return brush;
    }

    /** Creates a logical font. */
    @Override
    public GdiObject createFontWithProps(int height, int width, int escapement, int orientation,
            int weight, boolean italic, boolean underline, boolean strikeOut, int charSet,
            int outPrecision, int clipPrecision, int quality, int pitchAndFamily, byte[] faceName) {
        FontObject font = new FontObject();
        // Height 0 falls back to 12; a negative height keeps its sign, and drawText uses its
        // absolute value.
        font.height = height == 0 ? 12 : height;
        font.escapement = escapement;
        font.underline = underline;
        font.strikeOut = strikeOut;
        // A weight of 600 and above is bold.
        int tfStyle = (weight >= 600 ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
        String face = null;
        if (faceName != null) {
            int n = 0;
            // The face name ends at the first zero byte or at the array end.
            while (n < faceName.length && faceName[n] != 0) {
                n++;
            }
            try {
                face = new String(faceName, 0, n, "windows-1252");
            } catch (UnsupportedEncodingException e) {
                face = null;
            }
        }
        // An empty or missing face gives the default family with the requested style.
        font.typeface = Typeface.create(face != null && face.length() > 0 ? face : null, tfStyle);
        // Maps the charSet value to the Java charset name decodeText uses; any other value keeps
        // windows-1252.
        if (charSet == 128) {
            font.charset = "Shift_JIS";
        } else if (charSet == 134) {
            font.charset = "GBK";
        } else if (charSet == 136) {
            font.charset = "Big5";
        } else if (charSet == 129) {
            font.charset = "EUC-KR";
        } else if (charSet == 204) {
            font.charset = "windows-1251";
        } else if (charSet == 161) {
            font.charset = "windows-1253";
        } else if (charSet == 162) {
            font.charset = "windows-1254";
        } else if (charSet == 238) {
            font.charset = "windows-1250";
        }
        return font;
    }

    /** Returns a copy of the selected brush, as a new pattern brush. */
    @Override
    public GdiObject getBrush() {
        // Changes to the returned brush do not touch the selected one.
        return state.brush.copy();
    }

    // ---- object selection ----

    /** Selects a pen, brush, font or region (as clip) into the context. */
    @Override
    public void selectObject(GdiObject object) {
        // Pens and brushes are copied in, fonts are held as given and regions become the clip;
        // palettes, images and null change nothing.
        if (object instanceof PenObject) {
            state.pen = ((PenObject) object).copy();
        } else if (object instanceof BrushObject) {
            state.brush = ((BrushObject) object).copy();
        } else if (object instanceof FontObject) {
            state.font = (FontObject) object;
        } else if (object instanceof RegionObject) {
            selectClipRegion(object);
        }
    }

    @Override
    public void setPen(GdiObject pen) {
        if (pen instanceof PenObject) {
            state.pen = ((PenObject) pen).copy();
        }
    }

    @Override
    public void setBrush(GdiObject brush) {
        if (brush instanceof BrushObject) {
            state.brush = ((BrushObject) brush).copy();
        }
    }

    /** Selects the brush to fill with. */
    @Override
    public void setFill(GdiObject brush) {
        setBrush(brush);
    }

    /** Sets the width of a pen. */
    @Override
    public void setPenWidth(GdiObject pen, int width) {
        // Changes the given object only; the pen already selected is a separate copy, so the width
        // takes effect when this pen is selected again.
        if (pen instanceof PenObject) {
            ((PenObject) pen).paint.setStrokeWidth(width);
        }
    }

    /** Clips to a region. */
    @Override
    public void setMask(GdiObject region) {
        selectClipRegion(region);
    }

    /** Selects the given objects, in order, for the layers drawn next. */
    @Override
    public void composeLayers(Layer[] layers, GdiObject[] objects, int count) {
        // Stops at the array length, so a count larger than the array cannot overrun it.
        for (int i = 0; i < count && i < objects.length; i++) {
            selectObject(objects[i]);
        }
    }

    // ---- context state ----

    @Override
    public void save() {
        // Saves a copy, so the live state can keep changing without touching the saved one.
        savedStates.add(state.copy());
    }

    /** Restores a saved state: a negative index counts back from the last save. */
    @Override
    public void restoreState(int savedIndex) {
        // A negative index counts from the end and a positive one is 1-based: with three saves, -1
        // and 3 both give entry 2, and -2 gives entry 1.
        int index = savedIndex < 0 ? savedStates.size() + savedIndex : savedIndex - 1;
        // Out-of-range indexes, and restore on an empty stack, change nothing.
        if (index < 0 || index >= savedStates.size()) {
            return;
        }
        // The saved object itself becomes live; it is removed from the stack below, so nothing
        // else refers to it.
        state = savedStates.get(index);
        // Drops the restored entry and every newer one: with three saves, restoreState(-2) leaves
        // one entry.
        while (savedStates.size() > index) {
            savedStates.remove(savedStates.size() - 1);
        }
    }

    @Override
    public void restore() {
        restoreState(-1);
    }

    /** Back to the default pen, brush, font, colours and mapping. */
    @Override
    public void resetState() {
        // Only the live state is replaced; saved states stay. The new extents match the picture so
        // units are one to one, and the clip and extra transforms are gone.
        DcState fresh = new DcState();
        fresh.viewportExtX = width;
        fresh.viewportExtY = height;
        fresh.windowExtX = width;
        fresh.windowExtY = height;
        state = fresh;
    }

    @Override
    public void setBkMode(int mode) {
        // Only mode 2 is opaque; any other value makes text backgrounds transparent.
        state.bkOpaque = mode == 2;
    }

    @Override
    public void setMapMode(int mode) {
        state.mapMode = mode;
    }

    @Override
    public void setRop2(int mode) {
        state.rop2 = mode;
    }

    @Override
    public void setPolyFillMode(int mode) {
        state.polyFillMode = mode;
    }

    @Override
    public void setTextAlign(int align) {
        state.textAlign = align;
    }

    @Override
    public void setBkColor(int color) {
        state.bkColor = colorOf(color);
    }

    @Override
    public void setTextColor(int color) {
        state.textColor = colorOf(color);
    }

    /** Sets the pen, brush and text colour. */
    @Override
    public void setColor(int color) {
        // Changes the selected pen and brush copies only; the created objects they came from keep
        // their colour.
        int c = colorOf(color);
        state.pen.paint.setColor(c);
        state.brush.paint.setColor(c);
        state.textColor = c;
    }

    /** Sets the font height used for text instead of the selected font's. */
    @Override
    public void setFontSize(int size) {
        fontSize = size;
    }

    @Override
    public void setStrokeWidth(int width) {
        state.pen.paint.setStrokeWidth(width);
    }

    /** Sets the pen style (solid, dash, dot, dash-dot, dash-dot-dot, null). */
    @Override
    public void setLineStyle(int style) {
        // Unlike createPen, the style is not masked here, so only exactly 5 hides the pen.
        state.pen.visible = style != 5;
        // Dash lengths follow the current stroke width, at least 1.
        applyPenStyle(state.pen.paint, style, Math.max(1, state.pen.paint.getStrokeWidth()));
    }

    /** Sets a dash of the given on and off lengths (0 for a solid line). */
    @Override
    public void setDash(int on, int off) {
        // A zero or negative length on either side gives a solid line.
        if (on <= 0 || off <= 0) {
            state.pen.paint.setPathEffect(null);
        } else {
            state.pen.paint.setPathEffect(new DashPathEffect(new float[] {on, off}, 0));
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Clamped to 0..255, so 300 becomes 255.
        state.alpha = Math.max(0, Math.min(255, alpha));
    }

    /** Sets the opacity in percent. */
    @Override
    public void setOpacity(int percent) {
        // Integer percent: 50 gives 127 and 100 gives 255; values past 100 are clamped by
        // setAlpha.
        setAlpha(percent * 255 / 100);
    }

    /** Sets the scale in percent along x and y. */
    @Override
    public void setScale(int xPercent, int yPercent) {
        // Applied after the viewport mapping, around the device origin: 200 doubles everything,
        // the viewport offset included.
        state.scaleX = xPercent / 100f;
        state.scaleY = yPercent / 100f;
    }

    /** Sets the rotation in degrees. */
    @Override
    public void setRotation(int degrees) {
        // Replaces the rotation, while rotate() adds to it; it turns about the device origin after
        // the extra scale.
        state.rotation = degrees;
    }

    /** Turns the drawing so that its x axis points along the vector (x, y). */
    @Override
    public void rotate(int x, int y) {
        // Adds the vector's angle: (1,0) adds 0 and (0,1) adds 90 degrees, which on the y-down
        // canvas turns clockwise.
        state.rotation += (float) Math.toDegrees(Math.atan2(y, x));
    }

    @Override
    public void translate(int dx, int dy) {
        // Translations add up and are applied last, in device pixels.
        state.translateX += dx;
        state.translateY += dy;
    }

    /** Anti-aliasing on for a quality above 0. */
    @Override
    public void setQuality(int quality) {
        // Affects only the selected pen and brush copies; selecting another object brings that
        // object's own setting.
        boolean aa = quality > 0;
        state.pen.paint.setAntiAlias(aa);
        state.brush.paint.setAntiAlias(aa);
    }

    /** Sets a rendering hint: 1 anti-aliasing, 2 bitmap filtering; value 0 turns it off. */
    @Override
    public void setHint(int hint, int value) {
        if (hint == 1) {
            setQuality(value);
        } else if (hint == 2) {
            // Filtering is set on the brush paint, which matters for bitmap shaders from DIB
            // pattern brushes.
            state.brush.paint.setFilterBitmap(value != 0);
        }
    }

    /** Sets the blend: 0 normal, 1 multiply, 2 screen, 3 darken, 4 lighten, 5 xor. */
    @Override
    public void setBlend(int mode) {
        PorterDuff.Mode m;
        switch (mode) {
            case 1:
                m = PorterDuff.Mode.MULTIPLY;
                break;
            case 2:
                m = PorterDuff.Mode.SCREEN;
                break;
            case 3:
                m = PorterDuff.Mode.DARKEN;
                break;
            case 4:
                m = PorterDuff.Mode.LIGHTEN;
                break;
            case 5:
                m = PorterDuff.Mode.XOR;
                break;
            default:
                m = null;
                break;
        }
        // Any other mode clears the transfer mode back to normal drawing. Like setQuality it lives
        // on the selected pen and brush copies, so a later selection replaces it.
        PorterDuffXfermode x = m == null ? null : new PorterDuffXfermode(m);
        state.pen.paint.setXfermode(x);
        state.brush.paint.setXfermode(x);
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public void setDepth(int depth) {
        this.depth = depth;
    }

    @Override
    public void setLayer(int layer) {
        this.layer = layer;
    }

    /** Saves the state for a group of drawing calls. */
    @Override
    public void begin() {
        // Each begin must be matched by one end; an end on an empty stack does nothing.
        save();
    }

    @Override
    public void beginGroup() {
        save();
    }

    /** Restores the state saved by {@link #begin()}. */
    @Override
    public void end() {
        restore();
    }

    @Override
    public void endGroup() {
        restore();
    }

    // ---- window and viewport ----

    @Override
    public void setWindowOrg(int x, int y) {
        state.windowOrgX = x;
        state.windowOrgY = y;
    }

    @Override
    public void setWindowExt(int width, int height) {
        // Zero extents are ignored, keeping the mapping's divisor non-zero.
        if (width == 0 || height == 0) {
            return;
        }
        state.windowExtX = width;
        state.windowExtY = height;
        state.windowExtSet = true;
    }

    @Override
    public void setViewportOrg(int x, int y) {
        state.viewportOrgX = x;
        state.viewportOrgY = y;
    }

    @Override
    public void setViewportExt(int width, int height) {
        if (width == 0 || height == 0) {
            return;
        }
        state.viewportExtX = width;
        state.viewportExtY = height;
    }

    /** Sets the viewport extent. */
    @Override
    public void setViewport(int width, int height) {
        setViewportExt(width, height);
    }

    /** Sets the viewport origin. */
    @Override
    public void setOffset(int x, int y) {
        setViewportOrg(x, y);
    }

    @Override
    public void offsetWindowOrg(int dx, int dy) {
        state.windowOrgX += dx;
        state.windowOrgY += dy;
    }

    @Override
    public void offsetViewportOrg(int dx, int dy) {
        state.viewportOrgX += dx;
        state.viewportOrgY += dy;
    }

    @Override
    public void scaleWindowExt(int xNum, int xDenom, int yNum, int yDenom) {
        // Any zero numerator or denominator leaves the extent as it is; extent 200 scaled by 3/2
        // becomes 300.
        if (xDenom != 0 && yDenom != 0 && xNum != 0 && yNum != 0) {
            state.windowExtX = state.windowExtX * xNum / xDenom;
            state.windowExtY = state.windowExtY * yNum / yDenom;
        }
    }

    @Override
    public void scaleViewportExt(int xNum, int xDenom, int yNum, int yDenom) {
        if (xDenom != 0 && yDenom != 0 && xNum != 0 && yNum != 0) {
            state.viewportExtX = state.viewportExtX * xNum / xDenom;
            state.viewportExtY = state.viewportExtY * yNum / yDenom;
        }
    }

    // ---- clipping ----

    private Region deviceRegion(RectF logical) {
        // Maps the logical rectangle to device pixels and rounds outward, so partly covered pixels
        // stay inside; under rotation the result is the bounding box of the turned rectangle.
        RectF r = new RectF(logical);
        mapping().mapRect(r);
        Rect ri = new Rect();
        r.roundOut(ri);
        return new Region(ri);
    }

    /** Intersects the clip with a logical rectangle. */
    @Override
    public void clipRect(int left, int top, int right, int bottom) {
        // Mapped with the mapping now in force; an existing clip is intersected, otherwise this
        // rectangle becomes the clip.
        Region r = deviceRegion(rectOf(left, top, right, bottom));
        if (state.clip == null) {
            state.clip = r;
        } else {
            state.clip.op(r, Region.Op.INTERSECT);
        }
    }

    @Override
    public void excludeClipRect(int left, int top, int right, int bottom) {
        if (state.clip == null) {
            // With no clip yet, exclusion starts from the whole picture.
            state.clip = new Region(0, 0, width, height);
        }
        state.clip.op(deviceRegion(rectOf(left, top, right, bottom)), Region.Op.DIFFERENCE);
    }

    /** Makes a region the clip; a null region removes the clip. */
    @Override
    public void selectClipRegion(GdiObject region) {
        if (region instanceof RegionObject) {
            // The region replaces any clip instead of intersecting it; any other object, null
            // included, removes the clip.
            state.clip = deviceRegion(((RegionObject) region).rect);
        } else {
            state.clip = null;
        }
    }

    @Override
    public void offsetClipRegion(int dx, int dy) {
        if (state.clip != null) {
            // The offset is logical, so both ends are mapped and their difference is the device
            // shift: with a scale of 2, dx 5 moves the clip 10 pixels.
            float[] o = map(0, 0);
            float[] d = map(dx, dy);
            state.clip.translate(Math.round(d[0] - o[0]), Math.round(d[1] - o[1]));
        }
    }

    /** Removes the clip and clears the picture to transparent. */
    @Override
    public void clearAll() {
        state.clip = null;
        // Draws on the raw canvas, so neither the mapping nor a clip limits the clearing.
        Canvas c = canvas();
        if (c != null) {
            c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
    }

    // ---- regions ----

    /** Fills a region with the selected brush. */
    @Override
    public void paintRegion(GdiObject region) {
        // Nothing is drawn for an invisible brush or for an object that is not a region.
        if (region instanceof RegionObject && state.brush.visible) {
            Path p = new Path();
            p.addRect(((RegionObject) region).rect, Path.Direction.CW);
            fill(p, fillPaint());
        }
    }

    /** Fills a region (second) with a brush (first). */
    @Override
    public void fillRegion(GdiObject brush, GdiObject region) {
        if (brush instanceof BrushObject && region instanceof RegionObject && ((BrushObject) brush).visible) {
            Path p = new Path();
            p.addRect(((RegionObject) region).rect, Path.Direction.CW);
            // Uses the given brush's own alpha; the context alpha is not applied here.
            Paint paint = new Paint(((BrushObject) brush).paint);
            fill(p, paint);
        }
    }

    /** Draws the outline of a region with the selected brush colour. */
    @Override
    public void frameRegion(GdiObject region) {
        if (region instanceof RegionObject) {
            Path p = new Path();
            p.addRect(((RegionObject) region).rect, Path.Direction.CW);
            // The brush paint never gets a stroke width in this class, so the frame is drawn as a
            // hairline one pixel wide whatever the mapping.
            Paint paint = fillPaint();
            paint.setStyle(Paint.Style.STROKE);
            fill(p, paint);
        }
    }

    // ---- lines and shapes ----

    @Override
    public void moveTo(int x, int y) {
        state.curX = x;
        state.curY = y;
    }

    /** Moves the current position. */
    @Override
    public void setCursor(int x, int y) {
        moveTo(x, y);
    }

    @Override
    public void drawLine(int x, int y) {
        // Starts from the current position; the new position is kept even when an invisible pen
        // draws nothing.
        Path p = new Path();
        p.moveTo(state.curX, state.curY);
        p.lineTo(x, y);
        stroke(p);
        state.curX = x;
        state.curY = y;
    }

    /** Draws a line from (x1, y1) to (x2, y2) in the given colour with the selected pen width. */
    @Override
    public void drawLine(int x1, int y1, int x2, int y2, int color) {
        // Draws whatever the pen visibility and leaves the current position alone; only the colour
        // is replaced, while width, dash and alpha stay the pen's.
        Canvas c = open();
        if (c == null) {
            return;
        }
        Paint paint = strokePaint();
        paint.setColor(colorOf(color));
        c.drawLine(x1, y1, x2, y2, paint);
        close(c);
    }

    /** Fills and outlines a rectangle. */
    @Override
    public void drawRect(int left, int top, int right, int bottom) {
        Path p = new Path();
        p.addRect(rectOf(left, top, right, bottom), Path.Direction.CW);
        fillAndStroke(p);
    }

    /** Fills a rectangle with the selected brush. */
    @Override
    public void fillRect(int left, int top, int right, int bottom) {
        Path p = new Path();
        p.addRect(rectOf(left, top, right, bottom), Path.Direction.CW);
        fill(p, fillPaint());
    }

    /** Fills and outlines a rounded rectangle of the given corner ellipse size. */
    @Override
    public void roundRect(int left, int top, int right, int bottom, int cornerWidth, int cornerHeight) {
        Path p = new Path();
        // The corner size is the full corner ellipse, so it is halved into radii; negative sizes
        // count as positive.
        p.addRoundRect(rectOf(left, top, right, bottom), Math.abs(cornerWidth) / 2f,
                Math.abs(cornerHeight) / 2f, Path.Direction.CW);
        fillAndStroke(p);
    }

    /** Fills and outlines an ellipse. */
    @Override
    public void ellipse(int left, int top, int right, int bottom) {
        Path p = new Path();
        p.addOval(rectOf(left, top, right, bottom), Path.Direction.CW);
        fillAndStroke(p);
    }

    @Override
    public void fillEllipse(int left, int top, int right, int bottom) {
        Path p = new Path();
        p.addOval(rectOf(left, top, right, bottom), Path.Direction.CW);
        fill(p, fillPaint());
    }

    @Override
    public void strokeEllipse(int left, int top, int right, int bottom) {
        Path p = new Path();
        p.addOval(rectOf(left, top, right, bottom), Path.Direction.CW);
        stroke(p);
    }

    /** Sets one pixel at (x, y) to a colour. */
    @Override
    public void setPixel(int x, int y, int color) {
        Paint paint = new Paint();
        paint.setColor(colorOf(color));
        Path p = new Path();
        // A one-unit logical square, so under a scaled mapping it covers more than one pixel.
        p.addRect(x, y, x + 1, y + 1, Path.Direction.CW);
        fill(p, paint);
    }

    private static float angleOf(RectF oval, float x, float y) {
        // Canvas angle of a point seen from the oval's centre, in degrees with y pointing down.
        return (float) Math.toDegrees(Math.atan2(y - oval.centerY(), x - oval.centerX()));
    }

    /** Sweep (counter-clockwise in GDI, negative on the canvas) from the start to the end radial. */
    private static float sweepOf(float start, float end) {
        // The result always lies in [-360, 0): start 0 and end 90 give -270, and equal angles give
        // -360, a full ellipse.
        float sweep = end - start;
        while (sweep >= 0) {
            sweep -= 360;
        }
        return sweep;
    }

    private Path arcPath(int left, int top, int right, int bottom, int startX, int startY,
            int endX, int endY, int closeKind) {
        RectF oval = rectOf(left, top, right, bottom);
        float start = angleOf(oval, startX, startY);
        float sweep = sweepOf(start, angleOf(oval, endX, endY));
        Path p = new Path();
        // Kind 2 starts at the centre, so arcTo adds the first radius before the arc and close
        // adds the second.
        if (closeKind == 2) {
            p.moveTo(oval.centerX(), oval.centerY());
            p.arcTo(oval, start, sweep);
            p.close();
        } else {
            // forceMoveTo starts a fresh contour at the arc start; kind 1 closes it with a
            // straight chord and kind 0 leaves it open.
            p.arcTo(oval, start, sweep, true);
            if (closeKind == 1) {
                p.close();
            }
        }
        return p;
    }

    /** Draws an elliptic arc (the last flag closes it as a chord). */
    @Override
    public void arc(int left, int top, int right, int bottom, int startX, int startY,
            int endX, int endY, boolean closed) {
        Path p = arcPath(left, top, right, bottom, startX, startY, endX, endY, closed ? 1 : 0);
        if (closed) {
            fillAndStroke(p);
        } else {
            stroke(p);
        }
    }

    /** Draws a pie: the start and end radial points first, then the bounding box. */
    @Override
    public void pie(int startX, int startY, int endX, int endY, int left, int top, int right,
            int bottom) {
        fillAndStroke(arcPath(left, top, right, bottom, startX, startY, endX, endY, 2));
    }

    /** Draws a chord: the bounding box, then the start and end radial points. */
    @Override
    public void chord(int left, int top, int right, int bottom, int startX, int startY,
            int endX, int endY) {
        fillAndStroke(arcPath(left, top, right, bottom, startX, startY, endX, endY, 1));
    }

    /** Draws an arc of an oval: bounds, start angle and sweep in degrees. */
    @Override
    public void drawArc(float left, float top, float right, float bottom, float startAngle, float sweepAngle) {
        Path p = new Path();
        // Angles here are the canvas's own degrees with y down, not radial points as in arc.
        p.arcTo(rectOf(left, top, right, bottom), startAngle, sweepAngle, true);
        stroke(p);
    }

    private static Path polyPath(IntPair[] points, boolean closed) {
        Path p = new Path();
        // Null or empty input gives an empty path, which draws nothing.
        if (points == null || points.length == 0) {
            return p;
        }
        p.moveTo(points[0].first, points[0].second);
        for (int i = 1; i < points.length; i++) {
            p.lineTo(points[i].first, points[i].second);
        }
        if (closed) {
            p.close();
        }
        return p;
    }

    @Override
    public void drawPolygonPoints(IntPair[] points) {
        fillAndStroke(polyPath(points, true));
    }

    @Override
    public void drawPolylinePoints(IntPair[] points) {
        stroke(polyPath(points, false));
    }

    /** Draws a dot at each point with the pen. */
    @Override
    public void drawPoints(IntPair[] points) {
        Canvas c = open();
        // Closes the canvas it opened even when there are no points, so saves and restores stay
        // balanced.
        if (c == null || points == null) {
            if (c != null) {
                close(c);
            }
            return;
        }
        // Each dot takes the pen's stroke width and alpha.
        Paint paint = strokePaint();
        for (IntPair pt : points) {
            c.drawPoint(pt.first, pt.second, paint);
        }
        close(c);
    }

    /** Draws several polylines: counts[i] points each, taken in turn from points. */
    @Override
    public void drawPolyline(IntPair[] points, int[] counts) {
        Path p = new Path();
        int k = 0;
        for (int n : counts) {
            // Each count starts a new contour, and counts beyond the available points are cut
            // short: counts {2, 3} take points 0-1 and then 2-4.
            for (int i = 0; i < n && k < points.length; i++, k++) {
                if (i == 0) {
                    p.moveTo(points[k].first, points[k].second);
                } else {
                    p.lineTo(points[k].first, points[k].second);
                }
            }
        }
        stroke(p);
    }

    /** Fills and outlines several polygons as one path. */
    @Override
    public void drawPaths(IntPair[][] polygons) {
        Path p = new Path();
        // All polygons share one path so the fill mode decides overlaps; with even-odd an inner
        // polygon cuts a hole.
        for (IntPair[] poly : polygons) {
            p.addPath(polyPath(poly, true));
        }
        fillAndStroke(p);
    }

    @Override
    public void drawPathPoints(IntPair[][] polygons) {
        drawPaths(polygons);
    }

    private static Path bezierPath(IntPair[] points) {
        Path p = new Path();
        if (points == null || points.length == 0) {
            return p;
        }
        p.moveTo(points[0].first, points[0].second);
        // After the start point, points go in threes, and a trailing one or two are left out, so 6
        // points draw one curve.
        for (int i = 1; i + 2 < points.length; i += 3) {
            p.cubicTo(points[i].first, points[i].second, points[i + 1].first, points[i + 1].second,
                    points[i + 2].first, points[i + 2].second);
        }
        return p;
    }

    /** Draws Bezier curves: a start point, then three points per curve. */
    @Override
    public void drawCurves(IntPair[] points) {
        stroke(bezierPath(points));
    }

    @Override
    public void drawCurvePoints(IntPair[] points) {
        stroke(bezierPath(points));
    }

    // ---- text ----

    private void drawText(float x, float y, String text, int[] dx, int options, int[] clipRect) {
        // Draws straight on the canvas instead of through open(), so the text is placed at a
        // mapped point and sized in pixels rather than stretched by the mapping.
        Canvas c = canvas();
        if (c == null || text == null || text.length() == 0) {
            return;
        }
        // Remembered for drawTextAt before anything else happens.
        lastText = text;
        FontObject font = state.font;
        // Alignment bit 1 draws at the current position instead of (x, y) and advances that
        // position afterwards.
        boolean updateCp = (state.textAlign & 1) != 0;
        if (updateCp) {
            x = state.curX;
            y = state.curY;
        }
        float[] pt = map(x, y);
        // The pixel size is the mapped length of one font height: height 12 under a scale of 2
        // gives 24 pixels. Negative heights count as positive, and the size is at least 1.
        float[] unit = map(x, y + Math.abs(fontSize > 0 ? fontSize : font.height));
        float size = Math.max(1f, (float) Math.hypot(unit[0] - pt[0], unit[1] - pt[1]));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(font.typeface);
        paint.setTextSize(size);
        paint.setColor(state.textColor);
        // The context alpha replaces the colour's own alpha.
        paint.setAlpha(state.alpha);
        paint.setUnderlineText(font.underline);
        paint.setStrikeThruText(font.strikeOut);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float advance = 0;
        float[] deviceDx = null;
        // Per-glyph advances are used only when there is one for every character; they go from
        // logical to device units by the x extent ratio times the extra x scale.
        if (dx != null && dx.length >= text.length()) {
            deviceDx = new float[text.length()];
            float scale = Math.abs(state.viewportExtX / state.windowExtX) * state.scaleX;
            for (int i = 0; i < text.length(); i++) {
                deviceDx[i] = dx[i] * scale;
                advance += deviceDx[i];
            }
        } else {
            advance = paint.measureText(text);
        }
        // Horizontal bits: 6 centres the text on the point, 2 ends it there, anything else starts
        // it there.
        int hAlign = state.textAlign & 6;
        float left = hAlign == 6 ? -advance / 2 : hAlign == 2 ? -advance : 0;
        int vAlign = state.textAlign & 24;
        // Vertical bits: 24 puts the baseline on the point, 8 the descent line, anything else the
        // top (ascent) line.
        float baseline = vAlign == 24 ? 0 : vAlign == 8 ? -fm.descent : -fm.ascent;
        c.save();
        if (state.clip != null) {
            c.clipPath(state.clip.getBoundaryPath());
        }
        // The rectangle is mapped to pixels; option 2 fills it with the background colour and
        // option 4 clips the text to it.
        if (clipRect != null) {
            RectF r = rectOf(clipRect[0], clipRect[1], clipRect[2], clipRect[3]);
            mapping().mapRect(r);
            if ((options & 2) != 0) {
                Paint bk = new Paint();
                bk.setColor(state.bkColor);
                c.drawRect(r, bk);
            }
            if ((options & 4) != 0) {
                c.clipRect(r);
            }
        }
        // Translating before rotating makes the text turn about its reference point.
        c.translate(pt[0], pt[1]);
        if (font.escapement != 0) {
            c.rotate(-font.escapement / 10f);
        }
        // An opaque background box is drawn only without a rectangle; with one, option 2 alone
        // decides.
        if (state.bkOpaque && clipRect == null) {
            Paint bk = new Paint();
            bk.setColor(state.bkColor);
            c.drawRect(left, baseline + fm.ascent, left + advance, baseline + fm.descent, bk);
        }
        if (deviceDx == null) {
            c.drawText(text, left, baseline, paint);
        } else {
            float cx = left;
            for (int i = 0; i < text.length(); i++) {
                // Each character is drawn at its own position, so the given advances replace the
                // font's spacing.
                c.drawText(text, i, i + 1, cx, baseline, paint);
                cx += deviceDx[i];
            }
        }
        c.restore();
        // The advance goes back to logical units: 40 pixels at a scale of 2 move the current x by
        // 20, and a zero scale leaves it.
        if (updateCp) {
            float perUnit = Math.abs(state.viewportExtX / state.windowExtX) * state.scaleX;
            state.curX += perUnit == 0 ? 0 : advance / perUnit;
        }
    }

    private String decodeText(byte[] text, int length) {
        if (text == null) {
            return "";
        }
        // The length is capped at the array size.
        int n = Math.min(length, text.length);
        try {
            // Decoded with the selected font's charset; an unsupported name falls back to the
            // platform default.
            return new String(text, 0, n, state.font.charset);
        } catch (UnsupportedEncodingException e) {
            return new String(text, 0, n);
        }
    }

    /** Draws the text bytes at (x, y). */
    @Override
    public void textOut(int x, int y, byte[] text) {
        // The whole array is the text.
        drawText(x, y, decodeText(text, text == null ? 0 : text.length), null, 0, null);
    }

    /** Draws text at (x, y) with options (2 opaque, 4 clipped) in an optional rectangle, with glyph advances. */
    @Override
    public void extTextOut(int x, int y, int options, int[] rect, int length, byte[] text, int[] dx,
            int bytesPerChar) {
        // bytesPerChar 2 reads UTF-16LE; any other value decodes bytes with the font's charset.
        String s = bytesPerChar == 2 ? utf16(text, length) : decodeText(text, length);
        drawText(x, y, s, dx, options, rect);
    }

    @Override
    public void drawTable(int x, int y, int options, int[] rect, int length, byte[] text, int[] dx,
            int bytesPerChar) {
        extTextOut(x, y, options, rect, length, text, dx, bytesPerChar);
    }

    private static String utf16(byte[] text, int length) {
        if (text == null) {
            return "";
        }
        // Length counts characters of two bytes each: 3 characters read 6 bytes, capped at the
        // array.
        int n = Math.min(length * 2, text.length);
        try {
            return new String(text, 0, n, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /** Draws UTF-16LE glyph text at (x, y); the other values are the text box left, top, right, bottom and options. */
    @Override
    public void drawGlyphRun(byte[] text, int x, int y, int left, int top, int right, int bottom) {
        // Options are 0, so the box is neither filled nor clipped, and since a box is given no
        // opaque background is drawn either.
        drawText(x, y, utf16(text, text == null ? 0 : text.length / 2), null, 0,
                new int[] {left, top, right, bottom});
    }

    /** Copies a DIB to a rectangle of the same size (DIBBITBLT); without one, fills as PATBLT does. */
    @Override
    public void dibBitBlt(byte[] dib, int destX, int destY, int width, int height, int srcX, int srcY) {
        // If the DIB does not decode, patBlt treats this operation value as an ordinary fill with
        // the selected brush.
        drawDib(dib, destX, destY, width, height, srcX, srcY, width, height, 0x00F00021L);
    }

    /** Draws the last text again at (x, y) in the given size, rotation (degrees), scale and colour. */
    @Override
    public void drawTextAt(float x, float y, float size, float rotation, float scaleX, float scaleY, int color) {
        // fontSize and the text colour are swapped in for one draw and put back after, so later
        // text is unaffected.
        float saved = fontSize;
        fontSize = size;
        int savedColor = state.textColor;
        state.textColor = colorOf(color);
        Canvas c = canvas();
        if (c != null) {
            c.save();
            float[] pt = map(x, y);
            // Rotation and scale turn about the mapped point; drawText's own save and restore nest
            // inside this one.
            c.rotate(rotation, pt[0], pt[1]);
            // A scale of 0 counts as 1.
            c.scale(scaleX == 0 ? 1 : scaleX, scaleY == 0 ? 1 : scaleY, pt[0], pt[1]);
            drawText(x, y, lastText, null, 0, null);
            c.restore();
        }
        state.textColor = savedColor;
        fontSize = saved;
    }

    /**
     * Text of the latest drawText call, empty at start.
     */
    private String lastText = "";

    // ---- bitmaps ----

    /** Decodes a device-independent bitmap (BITMAPINFOHEADER + colour table + bits). */
    static Bitmap decodeDib(byte[] dib) {
        // Fewer than 12 bytes cannot hold any header.
        if (dib == null || dib.length < 12) {
            return null;
        }
        int headerSize = le32(dib, 0);
        int colors;
        // A 12-byte header has its bit count at byte 10 and 3-byte colour entries; larger headers
        // have it at byte 14 and 4-byte entries.
        if (headerSize == 12) {
            int bitCount = le16(dib, 10);
            colors = bitCount <= 8 ? (1 << bitCount) * 3 : 0;
        } else {
            if (dib.length < 40) {
                return null;
            }
            int bitCount = le16(dib, 14);
            int compression = le32(dib, 16);
            int used = le32(dib, 32);
            // The colour count is the stored used count, else 2 to the bit count for up to 8 bits,
            // else none: an 8-bit image with count 0 gives 1024 bytes, so the bits start at 14 +
            // 40 + 1024 = 1078.
            colors = (used != 0 ? used : bitCount <= 8 ? 1 << bitCount : 0) * 4;
            // With compression value 3 and a 40-byte header, 12 more bytes come before the bits.
            if (compression == 3 && headerSize == 40) {
                colors += 12;
            }
        }
        // A 14-byte file header goes in front so BitmapFactory can read the DIB as a BMP file:
        // signature, total size and the offset of the pixel bits.
        byte[] file = new byte[14 + dib.length];
        file[0] = 'B';
        file[1] = 'M';
        put32(file, 2, file.length);
        put32(file, 10, 14 + headerSize + colors);
        System.arraycopy(dib, 0, file, 14, dib.length);
        // Returns null when BitmapFactory cannot decode the bytes.
        return BitmapFactory.decodeByteArray(file, 0, file.length);
    }

    private static int le16(byte[] b, int off) {
        // Little-endian, with each byte masked so none sign-extends.
        return (b[off] & 0xff) | ((b[off + 1] & 0xff) << 8);
    }

    private static int le32(byte[] b, int off) {
        return le16(b, off) | (le16(b, off + 2) << 16);
    }

    private static void put32(byte[] b, int off, int v) {
        b[off] = (byte) v;
        b[off + 1] = (byte) (v >> 8);
        b[off + 2] = (byte) (v >> 16);
        b[off + 3] = (byte) (v >> 24);
    }

    /** Fills a destination rectangle as a raster operation without a source does. */
    private void patBlt(int x, int y, int w, int h, long rop) {
        Path p = new Path();
        p.addRect(rectOf(x, y, x + w, y + h), Path.Direction.CW);
        Paint paint;
        // Three values are special here: 0x00000042 paints black, 0x00FF0062 paints white and
        // 0x00AA0029 draws nothing; any other value fills with the selected brush paint and
        // context alpha.
        if (rop == 0x00000042L) {
            paint = new Paint();
            paint.setColor(Color.BLACK);
        } else if (rop == 0x00FF0062L) {
            paint = new Paint();
            paint.setColor(Color.WHITE);
        } else if (rop == 0x00AA0029L) {
            return;
        } else {
            paint = fillPaint();
        }
        fill(p, paint);
    }

    private void drawDib(byte[] dib, int destX, int destY, int destWidth, int destHeight, int srcX,
            int srcY, int srcWidth, int srcHeight, long rop) {
        Bitmap bitmap = decodeDib(dib);
        // An absent or undecodable bitmap falls back to a fill by the same operation value.
        if (bitmap == null) {
            patBlt(destX, destY, destWidth, destHeight, rop);
            return;
        }
        // This value draws nothing with a bitmap as well; every other value draws the bitmap as a
        // plain copy.
        if (rop == 0x00AA0029L) {
            return;
        }
        drawBitmapRect(bitmap, destX, destY, destWidth, destHeight, srcX, srcY, srcWidth, srcHeight);
    }

    private void drawBitmapRect(Bitmap bitmap, int destX, int destY, int destWidth, int destHeight,
            int srcX, int srcY, int srcWidth, int srcHeight) {
        Canvas c = open();
        if (c == null) {
            return;
        }
        // A zero source size means the whole bitmap.
        Rect src = new Rect(srcX, srcY, srcX + (srcWidth == 0 ? bitmap.getWidth() : srcWidth),
                srcY + (srcHeight == 0 ? bitmap.getHeight() : srcHeight));
        RectF dst = new RectF(destX, destY, destX + destWidth, destY + destHeight);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // Bitmaps get only the context alpha.
        paint.setAlpha(state.alpha);
        // A negative destination size flips the bitmap.
        c.save();
        // A negative size mirrors about the destination corner: destX 100 and width -50 draw into
        // 100..150, which the flip moves to 50..100.
        c.scale(destWidth < 0 ? -1 : 1, destHeight < 0 ? -1 : 1, destX, destY);
        dst.set(destX, destY, destX + Math.abs(destWidth), destY + Math.abs(destHeight));
        c.drawBitmap(bitmap, src, dst, paint);
        c.restore();
        close(c);
    }

    /** Fills a rectangle per the raster operation (PATBLT). */
    @Override
    public void patternBlt(int x, int y, int width, int height, long rop) {
        patBlt(x, y, width, height, rop);
    }

    /** Copies a bitmap to a rectangle of the same size (BITBLT); without a bitmap, fills per the raster operation. */
    @Override
    public void bitBlt(byte[] bitmap, int destX, int destY, int width, int height, int srcX, int srcY,
            long rop) {
        drawDib(bitmap, destX, destY, width, height, srcX, srcY, width, height, rop);
    }

    /** Stretches a bitmap onto a rectangle (STRETCHBLT). */
    @Override
    public void stretchBlt(byte[] bitmap, int destX, int destY, int destWidth, int destHeight,
            int srcX, int srcY, int srcWidth, int srcHeight, long rop) {
        drawDib(bitmap, destX, destY, destWidth, destHeight, srcX, srcY, srcWidth, srcHeight, rop);
    }

    /** Stretches a DIB onto a rectangle (DIBSTRETCHBLT). */
    @Override
    public void dibStretchBlt(byte[] dib, int destX, int destY, int destWidth, int destHeight, int srcX,
            int srcY, int srcWidth, int srcHeight) {
        drawDib(dib, destX, destY, destWidth, destHeight, srcX, srcY, srcWidth, srcHeight, 0x00CC0020L);
    }

    /** Stretches a DIB onto a rectangle (STRETCHDIB). */
    @Override
    public void stretchDib(int destX, int destY, int destWidth, int destHeight, int srcX, int srcY,
            int srcWidth, int srcHeight, byte[] dib, long rop) {
        drawDib(dib, destX, destY, destWidth, destHeight, srcX, srcY, srcWidth, srcHeight, rop);
    }

    /** Sets DIB scan lines on the device (SETDIBTODEV). */
    @Override
    public void setDibToDev(int destX, int destY, int width, int height, int srcX, int srcY, int srcWidth,
            int srcHeight, int startScan, int scanCount, byte[] dib) {
        drawDib(dib, destX, destY, width, height, srcX, srcY, srcWidth, srcHeight, 0x00CC0020L);
    }

    /** Draws a DIB onto a rectangle; the trailing bytes are a second (mask) DIB drawn over it. */
    @Override
    public void drawChunk(byte[] dib, int destX, int destY, int destWidth, int destHeight, int srcX, int srcY,
            byte[] mask) {
        // A source size of 0 draws the whole bitmap.
        drawDib(dib, destX, destY, destWidth, destHeight, srcX, srcY, 0, 0, 0x00CC0020L);
        if (mask != null) {
            drawDib(mask, destX, destY, destWidth, destHeight, srcX, srcY, 0, 0, 0x00AA0029L);
        }
    }

    /** Draws a zlib-compressed DIB onto a rectangle. */
    @Override
    public void drawFromZlib(byte[] compressed, int destX, int destY, int destWidth, int destHeight,
            int srcX, int srcY) {
        Inflater inflater = new Inflater();
        inflater.setInput(compressed);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                // Stops when no output came and more input or a dictionary is needed, so truncated
                // data cannot loop forever; whatever was inflated so far is still drawn.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buf, 0, n);
            }
        } catch (DataFormatException e) {
            // Corrupt data draws nothing.
            return;
        } finally {
            // end() frees the inflater's native memory on every path.
            inflater.end();
        }
        // If the inflated bytes do not decode, drawDib falls back to patBlt, which fills the
        // rectangle with the selected brush.
        drawDib(out.toByteArray(), destX, destY, destWidth, destHeight, srcX, srcY, 0, 0, 0x00CC0020L);
    }
}
