/*
 * Declares the operations a renderer must accept: object creation, state setters, and shape, text
 * and bitmap drawing. Coordinates are ints except in setMatrix, drawArc and drawTextAt, which take
 * floats. The GdiObject handles returned by the create methods are passed back through setPen,
 * setBrush, setFill, setPenWidth, fillRegion, selectObject and the region methods, and each
 * implementation decides what a handle holds.
 */
package unnamed;

/**
 * Sink for drawing commands. The create methods return GdiObject handles, which the set
 * and merge methods take back as arguments.
 */
public interface DrawTarget {
    /**
     * Takes no arguments, so any palette content has to reach the implementation some other way.
     */
    GdiObject createPalette();

    GdiObject createBrush(int style, int color, int hatch);

    GdiObject createRegion(int left, int top, int right, int bottom);

    /**
     * Has exactly the same parameter list as createFontWithProps, so the method called is the only
     * thing that tells the implementation which kind of object to build.
     */
    GdiObject createBrushWithProps(int height, int width, int escapement,
            int orientation, int weight, boolean italic, boolean underline,
            boolean strikeOut, int charSet, int outPrecision, int clipPrecision, int quality,
            int pitchAndFamily, byte[] faceName);

    /**
     * Receives pixel data in two forms, an int array and a byte array, next to the size and layout
     * fields.
     */
    GdiObject createImage(int width, int height, int planes, int bitCount,
            int widthBytes, int[] pixels, byte[] data);

    GdiObject createPen(int style, int width, int color,
            boolean cosmetic);

    GdiObject createDibPatternBrush(byte[] dib);

    void flush();

    GdiObject createFontWithProps(int height, int width, int escapement,
            int orientation, int weight, boolean italic, boolean underline,
            boolean strikeOut, int charSet, int outPrecision, int clipPrecision, int quality,
            int pitchAndFamily, byte[] faceName);

    /**
     * One of the three float-based calls.
     */
    void setMatrix(float left, float top, float right, float bottom);

    void drawArc(float left, float top, float right, float bottom,
            float startAngle, float sweepAngle);

    void drawTextAt(float x, float y, float size, float rotation,
            float scaleX, float scaleY, int color);

    void commit();

    void setColor(int color);

    void moveTo(int x, int y);

    void textOut(int x, int y, byte[] text);

    void setPixel(int x, int y, int color);

    void setFontSize(int size);

    void drawRect(int left, int top, int right, int bottom);

    /**
     * This five-argument form carries both end points and a colour. The two-argument overload
     * further down instead draws from the current position.
     */
    void drawLine(int x1, int y1, int x2, int y2, int color);

    void setOffset(int x, int y);

    void roundRect(int left, int top, int right, int bottom, int cornerWidth,
            int cornerHeight);

    void chord(int left, int top, int right, int bottom, int startX,
            int startY, int endX, int endY);

    void fillRect(int left, int top, int right, int bottom);

    void pie(int startX, int startY, int endX, int endY, int left,
            int top, int right, int bottom);

    void arc(int left, int top, int right, int bottom, int startX,
            int startY, int endX, int endY, boolean closed);

    /**
     * drawTable takes the identical parameter list, so the two can share argument-decoding code.
     */
    void extTextOut(int x, int y, int options, int[] rect,
            int length, byte[] text, int[] dx, int bytesPerChar);

    void setDibToDev(int destX, int destY, int width, int height, int srcX,
            int srcY, int srcWidth, int srcHeight, int startScan, int scanCount,
            byte[] dib);

    /**
     * Takes a handle returned by createPen.
     */
    void setPen(GdiObject pen);

    void setBrush(GdiObject brush);

    /**
     * Changes the width of an existing pen handle rather than creating a new pen.
     */
    void setPenWidth(GdiObject pen, int width);

    void drawGlyphRun(byte[] text, int x, int y, int left,
            int top, int right, int bottom);

    void dibBitBlt(byte[] dib, int destX, int destY, int width,
            int height, int srcX, int srcY);

    void dibStretchBlt(byte[] dib, int destX, int destY, int destWidth,
            int destHeight, int srcX, int srcY, int srcWidth, int srcHeight);

    /**
     * rop is a long, the type that BinaryReader.readUnsignedInt returns, so an unsigned 32-bit
     * value arrives without losing its sign.
     */
    void stretchBlt(byte[] bitmap, int destX, int destY, int destWidth,
            int destHeight, int srcX, int srcY, int srcWidth, int srcHeight, long rop);

    void bitBlt(byte[] bitmap, int destX, int destY, int width,
            int height, int srcX, int srcY, long rop);

    /**
     * Takes a separate mask byte array next to the DIB bytes.
     */
    void drawChunk(byte[] dib, int destX, int destY, int destWidth,
            int destHeight, int srcX, int srcY, byte[] mask);

    /**
     * IntPair.first and IntPair.second carry the x and y of each point.
     */
    void drawPoints(IntPair[] points);

    /**
     * Receives one flat point array together with an int array of counts, unlike drawPaths, which
     * takes one IntPair array per polygon.
     */
    void drawPolyline(IntPair[] points, int[] counts);

    /**
     * count is passed explicitly next to the two arrays.
     */
    void composeLayers(Layer[] layers, GdiObject[] objects, int count);

    void drawPaths(IntPair[][] polygons);

    void drawCurves(IntPair[] points);

    void drawTable(int x, int y, int options, int[] rect,
            int length, byte[] text, int[] dx, int bytesPerChar);

    /**
     * Both arguments are handles, a brush and a region, as produced by createBrush and
     * createRegion.
     */
    void fillRegion(GdiObject brush, GdiObject region);

    /**
     * Returns a handle, the reverse direction of the setters.
     */
    GdiObject getBrush();

    void resetState();

    void fillEllipse(int left, int top, int right, int bottom);

    void setDash(int on, int off);

    void setFill(GdiObject brush);

    void setLineStyle(int style);

    void setAlpha(int alpha);

    void setScale(int xPercent, int yPercent);

    void setRotation(int degrees);

    void setOpacity(int percent);

    void setQuality(int quality);

    void setHint(int hint, int value);

    void setStrokeWidth(int width);

    void save();

    void restore();

    void clipRect(int left, int top, int right, int bottom);

    void translate(int dx, int dy);

    void rotate(int x, int y);

    void begin();

    void beginGroup();

    void drawPolylinePoints(IntPair[] points);

    void drawPolygonPoints(IntPair[] points);

    void drawCurvePoints(IntPair[] points);

    void drawPathPoints(IntPair[][] polygons);

    /**
     * Receives compressed bytes; decompressing them is up to the implementation.
     */
    void drawFromZlib(byte[] compressed, int destX, int destY, int destWidth,
            int destHeight, int srcX, int srcY);

    void setLevel(int level);

    void end();

    void setDepth(int depth);

    void ellipse(int left, int top, int right, int bottom);

    void setLayer(int layer);

    void endGroup();

    void setBlend(int mode);

    void clearAll();

    void strokeEllipse(int left, int top, int right, int bottom);

    void setMask(GdiObject region);

    void setCursor(int x, int y);

    void setViewport(int width, int height);

    /**
     * Unlike bitBlt it takes no source bitmap, only a rectangle and a rop.
     */
    void patternBlt(int x, int y, int width, int height, long rop);

    void stretchDib(int destX, int destY, int destWidth, int destHeight, int srcX,
            int srcY, int srcWidth, int srcHeight, byte[] dib, long rop);

    // Playback state of the metafile records that have no other counterpart above.

    void restoreState(int savedIndex);

    void setBkMode(int mode);

    void setMapMode(int mode);

    void setRop2(int mode);

    void setPolyFillMode(int mode);

    void setTextAlign(int align);

    void setBkColor(int color);

    void setTextColor(int color);

    void paintRegion(GdiObject region);

    void selectClipRegion(GdiObject region);

    void selectObject(GdiObject object);

    void frameRegion(GdiObject region);

    void setWindowOrg(int x, int y);

    void setWindowExt(int width, int height);

    void setViewportOrg(int x, int y);

    void setViewportExt(int width, int height);

    void offsetWindowOrg(int dx, int dy);

    void offsetViewportOrg(int dx, int dy);

    void offsetClipRegion(int dx, int dy);

    /** Draws a line from the current position to (x, y), which becomes the current position. */
    void drawLine(int x, int y);

    void scaleWindowExt(int xNum, int xDenom, int yNum, int yDenom);

    void scaleViewportExt(int xNum, int xDenom, int yNum, int yDenom);

    void excludeClipRect(int left, int top, int right, int bottom);
}
