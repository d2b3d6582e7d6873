package unnamed;

/**
 * Sink for drawing commands. The create methods return GdiObject handles, which the set
 * and merge methods take back as arguments.
 */
public interface DrawTarget {
    GdiObject getState();

    GdiObject createBrush(int paramInt1, int paramInt2, int paramInt3);

    GdiObject createPen(int paramInt1, int paramInt2, int paramInt3, int paramInt4);

    /**
     * createBrushWithProps and createFontWithProps have identical parameter lists, so a call that
     * swaps them still compiles.
     */
    GdiObject createBrushWithProps(int paramInt1, int paramInt2, int paramInt3,
            int paramInt4, int paramInt5, boolean paramBoolean1, boolean paramBoolean2,
            boolean paramBoolean3, int paramInt6, int paramInt7, int paramInt8, int paramInt9,
            int paramInt10, byte[] paramArrayOfByte);

    GdiObject createImage(int paramInt1, int paramInt2, int paramInt3, int paramInt4,
            int paramInt5, int[] paramArrayOfInt, byte[] paramArrayOfByte);

    GdiObject createRegion(int paramInt1, int paramInt2, int paramInt3,
            boolean paramBoolean);

    GdiObject createFromBytes(byte[] paramArrayOfByte);

    void flush();

    GdiObject createFontWithProps(int paramInt1, int paramInt2, int paramInt3,
            int paramInt4, int paramInt5, boolean paramBoolean1, boolean paramBoolean2,
            boolean paramBoolean3, int paramInt6, int paramInt7, int paramInt8, int paramInt9,
            int paramInt10, byte[] paramArrayOfByte);

    void setMatrix(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4);

    void drawArc(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4,
            float paramFloat5, float paramFloat6);

    void drawTextAt(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4,
            float paramFloat5, float paramFloat6, int paramInt);

    void commit();

    void setColor(int paramInt);

    void moveTo(int paramInt1, int paramInt2);

    void writeData(int paramInt1, int paramInt2, byte[] paramArrayOfByte);

    void fillCircle(int paramInt1, int paramInt2, int paramInt3);

    void setFontSize(int paramInt);

    void drawRect(int paramInt1, int paramInt2, int paramInt3, int paramInt4);

    void drawLine(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5);

    void setOffset(int paramInt1, int paramInt2);

    void drawPolygon(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5,
            int paramInt6);

    void setClipRect(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5,
            int paramInt6, int paramInt7, int paramInt8);

    void fillRect(int paramInt1, int paramInt2, int paramInt3, int paramInt4);

    void drawArcBox(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5,
            int paramInt6, int paramInt7, int paramInt8);

    void setFlag(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5,
            int paramInt6, int paramInt7, int paramInt8, boolean paramBoolean);

    void drawTableRow(int paramInt1, int paramInt2, int paramInt3, int[] paramArrayOfInt1,
            int paramInt4, byte[] paramArrayOfByte, int[] paramArrayOfInt2, int paramInt5);

    void drawBitmap(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5,
            int paramInt6, int paramInt7, int paramInt8, int paramInt9, int paramInt10,
            byte[] paramArrayOfByte);

    /**
     * The handle passed here has the type the create methods return; NullDrawable is one
     * implementation with no state.
     */
    void setPen(GdiObject paramPaddingObject);

    void setBrush(GdiObject paramPaddingObject);

    void setPenWidth(GdiObject paramPaddingObject, int paramInt);

    void drawGlyphRun(byte[] paramArrayOfByte, int paramInt1, int paramInt2, int paramInt3,
            int paramInt4, int paramInt5, int paramInt6);

    void drawGlyphs(byte[] paramArrayOfByte, int paramInt1, int paramInt2, int paramInt3,
            int paramInt4, int paramInt5, int paramInt6);

    void drawPattern(byte[] paramArrayOfByte, int paramInt1, int paramInt2, int paramInt3,
            int paramInt4, int paramInt5, int paramInt6, int paramInt7, int paramInt8);

    void drawPatternTimed(byte[] paramArrayOfByte, int paramInt1, int paramInt2, int paramInt3,
            int paramInt4, int paramInt5, int paramInt6, int paramInt7, int paramInt8, long paramLong);

    void drawFrames(byte[] paramArrayOfByte, int paramInt1, int paramInt2, int paramInt3,
            int paramInt4, int paramInt5, int paramInt6, long paramLong);

    void drawChunk(byte[] paramArrayOfByte, int paramInt1, int paramInt2, int paramInt3,
            int paramInt4, int paramInt5, int paramInt6, byte[] paramArrayOfByte2);

    void drawPoints(IntPair[] paramArrayOfPadding);

    void drawPolyline(IntPair[] paramArrayOfPadding, int[] paramArrayOfInt);

    void composeLayers(Layer[] paramArrayOfLayer, GdiObject[] paramArrayOfPaddingObject, int paramInt);

    void drawPaths(IntPair[][] paramArrayOfPadding);

    void drawCurves(IntPair[] paramArrayOfPadding);

    void drawTable(int paramInt1, int paramInt2, int paramInt3, int[] paramArrayOfInt1,
            int paramInt4, byte[] paramArrayOfByte, int[] paramArrayOfInt2, int paramInt5);

    /**
     * Takes two handles of the same type the create methods return.
     */
    void mergeState(GdiObject paramPaddingObject1, GdiObject paramPaddingObject2);

    GdiObject getBrush();

    void resetState();

    void fillEllipse(int paramInt1, int paramInt2, int paramInt3, int paramInt4);

    void setDash(int paramInt1, int paramInt2);

    void setFill(GdiObject paramPaddingObject);

    void setLineStyle(int paramInt);

    void setAlpha(int paramInt);

    void setScale(int paramInt1, int paramInt2);

    void setRotation(int paramInt);

    void setOpacity(int paramInt);

    void setQuality(int paramInt);

    void setHint(int paramInt1, int paramInt2);

    void setStrokeWidth(int paramInt);

    void save();

    void restore();

    void clipRect(int paramInt1, int paramInt2, int paramInt3, int paramInt4);

    void translate(int paramInt1, int paramInt2);

    void rotate(int paramInt1, int paramInt2);

    void begin();

    void beginGroup();

    void drawPolylinePoints(IntPair[] paramArrayOfPadding);

    void drawPolygonPoints(IntPair[] paramArrayOfPadding);

    void drawCurvePoints(IntPair[] paramArrayOfPadding);

    void drawPathPoints(IntPair[][] paramArrayOfPadding);

    void drawFromZlib(byte[] paramArrayOfByte, int paramInt1, int paramInt2, int paramInt3,
            int paramInt4, int paramInt5, int paramInt6);

    void setLevel(int paramInt);

    void end();

    void setDepth(int paramInt);

    void ellipse(int paramInt1, int paramInt2, int paramInt3, int paramInt4);

    void setLayer(int paramInt);

    void endGroup();

    void setBlend(int paramInt);

    void clearAll();

    void strokeEllipse(int paramInt1, int paramInt2, int paramInt3, int paramInt4);

    void setMask(GdiObject paramPaddingObject);

    void setCursor(int paramInt1, int paramInt2);

    void setViewport(int paramInt1, int paramInt2);

    void seekTo(int paramInt1, int paramInt2, int paramInt3, int paramInt4, long paramLong);

    void writeBlock(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5,
            int paramInt6, int paramInt7, int paramInt8, byte[] paramArrayOfByte, long paramLong);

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
