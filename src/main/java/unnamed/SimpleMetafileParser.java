/*
 * Plays an EMF record stream onto a DrawTarget. play reads and checks the header record, sets the
 * window from the header bounds and the viewport to the device size, then reads one record after
 * another into a little-endian buffer and passes each to playRecord until an end record or a size
 * below 8. playRecord keeps the state shared between records: the handle table, the stock objects,
 * the current position and a path under construction. Path records collect points into figures
 * instead of drawing them, and fill or stroke records later hand the figures to the target.
 * Offsets into a record buffer are counted after its 8-byte type and size head.
 */
package unnamed;

import com.qo.android.metafile.wmf.WmfParseException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * EMF (enhanced metafile) parser: the stream starts with the EMR_HEADER record type 1, which the
 * caller has already read. Plays the records back onto a {@link DrawTarget}, as WmfRecordParser does
 * for WMF. World transforms and clip paths are not played back.
 */
public class SimpleMetafileParser extends WmfParserBase {

    /**
     * Handle table indexed by the record's handle number; play replaces it with one sized from the
     * header, and store grows it on demand.
     */
    private GdiObject[] objects = new GdiObject[16];
    /**
     * Objects reached through handles with the high bit set; play fills it through
     * createStockObjects before any record is played.
     */
    private final GdiObject[] stockObjects = new GdiObject[18];
    /**
     * Current position, set by move and line records and by the "to" polyline variants, and used
     * as the start of lines and curves.
     */
    private int curX;
    private int curY;
    /** Figures of the path being built between BEGINPATH and ENDPATH, else null. */
    private ArrayList<ArrayList<IntPair>> path;
    /**
     * Figure that line and curve records currently extend; null means the next line starts a new
     * figure at the current position.
     */
    private ArrayList<IntPair> figure;

    @Override
    public final void play(DrawTarget painter, float deviceWidth, float deviceHeight)
            throws WmfParseException, IOException {
        // The header's size field counts the whole record, including the 8-byte head whose type
        // the caller has already consumed.
        long headerSize = log.readLong();
        if (headerSize < 88) {
            throw new WmfParseException("invalid file format.");
        }
        // The header body starts after the head, so its fields sit 8 bytes before their record
        // offsets: bounds at 0 to 12, the signature at 32 and the handle count at 48.
        ByteBuffer header = record(log.readBytes((int) headerSize - 8));
        int left = header.getInt(0);
        int top = header.getInt(4);
        int right = header.getInt(8);
        int bottom = header.getInt(12);
        if (header.getInt(32) != 0x464D4520) {
            throw new WmfParseException("invalid file format.");
        }
        // Read unsigned so a count above 32767 does not turn negative; a count of 0 still gives a
        // one-slot table.
        int handles = header.getShort(48) & 0xffff;
        objects = new GdiObject[Math.max(1, handles)];

        // The window is the picture's bounds and the viewport is the device area, so bounds of 100
        // to 300 wide map onto the whole deviceWidth; each extent is kept at least 1 so an empty
        // or inverted bounds rectangle gives no zero extent.
        painter.setMatrix(0, 0, deviceWidth, deviceHeight);
        painter.setWindowOrg(left, top);
        painter.setWindowExt(Math.max(1, right - left), Math.max(1, bottom - top));
        painter.setViewportOrg(0, 0);
        painter.setViewportExt(Math.max(1, Math.round(deviceWidth)), Math.max(1, Math.round(deviceHeight)));
        createStockObjects(painter);

        while (true) {
            long type = log.readLong();
            long size = log.readLong();
            // A size under 8 cannot cover its own head, so the stream is treated as ended rather
            // than reading a negative length.
            if (size < 8) {
                break;
            }
            ByteBuffer r = record(log.readBytes((int) size - 8));
            // The end record's body is read before stopping, so the stream is consumed up to its
            // end.
            if (type == 14) { // EMR_EOF
                break;
            }
            playRecord(painter, (int) type, r);
        }
        // Both calls run only after a normal end; an exception from a record skips them.
        log.finish();
        painter.commit();
    }

    private static ByteBuffer record(byte[] data) {
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Stock slots 0 to 4 are solid brushes from white to black, 5 a brush of style 1, 6 and 7
     * white and black pens, 8 a pen of style 5; slot 9 stays null, so selecting it is skipped, and
     * slots 10 to 17 all share one font object.
     */
    private void createStockObjects(DrawTarget painter) {
        int[] brushColors = {0xffffff, 0xc0c0c0, 0x808080, 0x404040, 0x000000};
        for (int i = 0; i < brushColors.length; i++) {
            stockObjects[i] = painter.createBrush(0, brushColors[i], 0);
        }
        stockObjects[5] = painter.createBrush(1, 0, 0);
        stockObjects[6] = painter.createPen(0, 1, 0xffffff, true);
        stockObjects[7] = painter.createPen(0, 1, 0x000000, true);
        stockObjects[8] = painter.createPen(5, 1, 0x000000, true);
        GdiObject font = painter.createFontWithProps(-12, 0, 0, 0, 400, false, false, false, 0, 0, 0, 0, 0, null);
        for (int i = 10; i < stockObjects.length; i++) {
            stockObjects[i] = font;
        }
    }

    /**
     * A handle past the table's end grows it to exactly index + 1 slots; a negative handle is
     * ignored. Storing null is how a delete record frees a slot.
     */
    private void store(int index, GdiObject object) {
        if (index >= objects.length) {
            GdiObject[] grown = new GdiObject[index + 1];
            System.arraycopy(objects, 0, grown, 0, objects.length);
            objects = grown;
        }
        if (index >= 0) {
            objects[index] = object;
        }
    }

    private GdiObject lookup(int index) {
        // A handle with the high bit set names a stock object, for example 0x80000007 gives slot
        // 7, the black pen; out-of-range stock or table handles return null.
        if ((index & 0x80000000) != 0) {
            int stock = index & 0x7fffffff;
            return stock < stockObjects.length ? stockObjects[stock] : null;
        }
        return index >= 0 && index < objects.length ? objects[index] : null;
    }

    /**
     * 16-bit points take 4 bytes each and 32-bit points 8 bytes; a negative count yields an empty
     * array.
     */
    private static IntPair[] points(ByteBuffer r, int offset, int count, boolean shortPoints) {
        IntPair[] pts = new IntPair[Math.max(0, count)];
        for (int i = 0; i < pts.length; i++) {
            if (shortPoints) {
                pts[i] = new IntPair(r.getShort(offset + i * 4), r.getShort(offset + i * 4 + 2));
            } else {
                pts[i] = new IntPair(r.getInt(offset + i * 8), r.getInt(offset + i * 8 + 4));
            }
        }
        return pts;
    }

    /**
     * Each move starts a new figure and appends it to the path, so callers must have an open path.
     */
    private void pathMoveTo(int x, int y) {
        figure = new ArrayList<IntPair>();
        figure.add(new IntPair(x, y));
        path.add(figure);
    }

    private void pathLineTo(int x, int y) {
        if (figure == null) {
            pathMoveTo(curX, curY);
        }
        figure.add(new IntPair(x, y));
    }

    /** Adds Bezier curves from the current point to the path, flattened to lines. */
    private void pathBezierTo(IntPair[] pts) {
        float x0 = curX;
        float y0 = curY;
        // Points come in triples of two control points and an end point; leftover points past the
        // last full triple are ignored. Each curve becomes 8 lines at t = 1/8 to 1: with start 0,
        // controls 0 and 8 and end 8, t = 0.5 gives 0.125*0 + 0.375*0 + 0.375*8 + 0.125*8 = 4.
        for (int i = 0; i + 2 < pts.length; i += 3) {
            for (int s = 1; s <= 8; s++) {
                float t = s / 8f;
                float u = 1 - t;
                float x = u * u * u * x0 + 3 * u * u * t * pts[i].first + 3 * u * t * t * pts[i + 1].first
                        + t * t * t * pts[i + 2].first;
                float y = u * u * u * y0 + 3 * u * u * t * pts[i].second + 3 * u * t * t * pts[i + 1].second
                        + t * t * t * pts[i + 2].second;
                pathLineTo(Math.round(x), Math.round(y));
            }
            // The next curve starts at this curve's end point, not at the last rounded line point.
            x0 = pts[i + 2].first;
            y0 = pts[i + 2].second;
        }
    }

    private IntPair[][] pathFigures() {
        // Without an open path this returns no figures.
        IntPair[][] figures = new IntPair[path == null ? 0 : path.size()][];
        for (int i = 0; i < figures.length; i++) {
            figures[i] = path.get(i).toArray(new IntPair[0]);
        }
        return figures;
    }

    private void playRecord(DrawTarget painter, int type, ByteBuffer r) throws IOException {
        switch (type) {
            case 2: // EMR_POLYBEZIER
            case 86: // EMR_POLYBEZIER16
            case 3: // EMR_POLYGON
            case 87: // EMR_POLYGON16
            case 4: // EMR_POLYLINE
            case 88: // EMR_POLYLINE16
            {
                // Types 86 to 88 are the 16-bit forms of 2 to 4; the count sits at 16 after the
                // 16-byte bounds, and the points follow at 20.
                boolean small = type >= 86;
                IntPair[] pts = points(r, 20, r.getInt(16), small);
                // In a path, the first point starts a new figure and the curves run from there.
                // The current position is moved to it only while flattening, then restored,
                // because this record does not change the current position.
                if (path != null && (type == 2 || type == 86)) {
                    if (pts.length > 0) {
                        pathMoveTo(pts[0].first, pts[0].second);
                        int savedX = curX;
                        int savedY = curY;
                        curX = pts[0].first;
                        curY = pts[0].second;
                        pathBezierTo(Arrays.copyOfRange(pts, 1, pts.length));
                        curX = savedX;
                        curY = savedY;
                    }
                } else if (path != null) {
                    for (int i = 0; i < pts.length; i++) {
                        if (i == 0) {
                            pathMoveTo(pts[i].first, pts[i].second);
                        } else {
                            pathLineTo(pts[i].first, pts[i].second);
                        }
                    }
                } else if (type == 2 || type == 86) {
                    // Outside a path all points, the start point included, go to the target in one
                    // call.
                    painter.drawCurves(pts);
                } else if (type == 3 || type == 87) {
                    painter.drawPolygonPoints(pts);
                } else {
                    painter.drawPolylinePoints(pts);
                }
                break;
            }
            case 5: // EMR_POLYBEZIERTO
            case 89: // EMR_POLYBEZIERTO16
            case 6: // EMR_POLYLINETO
            case 90: // EMR_POLYLINETO16
            {
                // Types 89 and 90 are the 16-bit forms of 5 and 6.
                boolean small = type >= 86;
                boolean bezier = type == 5 || type == 89;
                IntPair[] pts = points(r, 20, r.getInt(16), small);
                if (path != null) {
                    if (bezier) {
                        pathBezierTo(pts);
                    } else {
                        for (IntPair p : pts) {
                            pathLineTo(p.first, p.second);
                        }
                    }
                } else if (bezier) {
                    // Outside a path the curves start at the current position, so it is put before
                    // the record's points.
                    IntPair[] all = new IntPair[pts.length + 1];
                    all[0] = new IntPair(curX, curY);
                    System.arraycopy(pts, 0, all, 1, pts.length);
                    painter.drawCurves(all);
                } else {
                    painter.moveTo(curX, curY);
                    for (IntPair p : pts) {
                        painter.drawLine(p.first, p.second);
                    }
                }
                // The last point becomes the current position, so a following "to" record
                // continues from it; an empty record leaves it unchanged.
                if (pts.length > 0) {
                    curX = pts[pts.length - 1].first;
                    curY = pts[pts.length - 1].second;
                }
                break;
            }
            case 7: // EMR_POLYPOLYLINE
            case 91: // EMR_POLYPOLYLINE16
            case 8: // EMR_POLYPOLYGON
            case 92: // EMR_POLYPOLYGON16
            {
                // Types 91 and 92 are the 16-bit forms of 7 and 8; the per-shape point counts
                // start at 24 and the points follow straight after them.
                boolean small = type >= 91;
                int polys = r.getInt(16);
                int total = r.getInt(20);
                int[] counts = new int[polys];
                for (int i = 0; i < polys; i++) {
                    counts[i] = r.getInt(24 + i * 4);
                }
                IntPair[] pts = points(r, 24 + polys * 4, total, small);
                if (type == 7 || type == 91) {
                    painter.drawPolyline(pts, counts);
                } else {
                    IntPair[][] polygons = new IntPair[polys][];
                    int k = 0;
                    for (int i = 0; i < polys; i++) {
                        // Each polygon takes at most the points still left, so counts of 4 and 4
                        // with only 6 points give polygons of 4 and 2 and the copy stays in range.
                        polygons[i] = new IntPair[Math.min(counts[i], pts.length - k)];
                        System.arraycopy(pts, k, polygons[i], 0, polygons[i].length);
                        k += polygons[i].length;
                    }
                    painter.drawPaths(polygons);
                }
                break;
            }
            case 9: // EMR_SETWINDOWEXTEX
                painter.setWindowExt(r.getInt(0), r.getInt(4));
                break;
            case 10: // EMR_SETWINDOWORGEX
                painter.setWindowOrg(r.getInt(0), r.getInt(4));
                break;
            case 11: // EMR_SETVIEWPORTEXTEX
                painter.setViewportExt(r.getInt(0), r.getInt(4));
                break;
            case 12: // EMR_SETVIEWPORTORGEX
                painter.setViewportOrg(r.getInt(0), r.getInt(4));
                break;
            case 15: // EMR_SETPIXELV
                painter.setPixel(r.getInt(0), r.getInt(4), r.getInt(8));
                break;
            case 17: // EMR_SETMAPMODE
                painter.setMapMode(r.getInt(0));
                break;
            case 18: // EMR_SETBKMODE
                painter.setBkMode(r.getInt(0));
                break;
            case 19: // EMR_SETPOLYFILLMODE
                painter.setPolyFillMode(r.getInt(0));
                break;
            case 20: // EMR_SETROP2
                painter.setRop2(r.getInt(0));
                break;
            case 22: // EMR_SETTEXTALIGN
                painter.setTextAlign(r.getInt(0));
                break;
            case 24: // EMR_SETTEXTCOLOR
                painter.setTextColor(r.getInt(0));
                break;
            case 25: // EMR_SETBKCOLOR
                painter.setBkColor(r.getInt(0));
                break;
            case 26: // EMR_OFFSETCLIPRGN
                painter.offsetClipRegion(r.getInt(0), r.getInt(4));
                break;
            case 27: // EMR_MOVETOEX
                // Outside a path the target's position moves too; inside one, a new figure starts
                // here.
                curX = r.getInt(0);
                curY = r.getInt(4);
                if (path != null) {
                    pathMoveTo(curX, curY);
                } else {
                    painter.moveTo(curX, curY);
                }
                break;
            case 29: // EMR_EXCLUDECLIPRECT
                painter.excludeClipRect(r.getInt(0), r.getInt(4), r.getInt(8), r.getInt(12));
                break;
            case 30: // EMR_INTERSECTCLIPRECT
                painter.clipRect(r.getInt(0), r.getInt(4), r.getInt(8), r.getInt(12));
                break;
            case 31: // EMR_SCALEVIEWPORTEXTEX
                painter.scaleViewportExt(r.getInt(0), r.getInt(4), r.getInt(8), r.getInt(12));
                break;
            case 32: // EMR_SCALEWINDOWEXTEX
                painter.scaleWindowExt(r.getInt(0), r.getInt(4), r.getInt(8), r.getInt(12));
                break;
            case 33: // EMR_SAVEDC
                painter.save();
                break;
            case 34: // EMR_RESTOREDC
                // The restore record's argument goes to the target as read, with no check here.
                painter.restoreState(r.getInt(0));
                break;
            case 37: // EMR_SELECTOBJECT
            {
                // A handle with no stored object, or a deleted one, selects nothing and leaves the
                // target's current object in place.
                GdiObject object = lookup(r.getInt(0));
                if (object != null) {
                    painter.selectObject(object);
                }
                break;
            }
            case 38: // EMR_CREATEPEN
                store(r.getInt(0), painter.createPen(r.getInt(4), r.getInt(8), r.getInt(16), true));
                break;
            case 95: // EMR_EXTCREATEPEN
                // The extended pen's style, width and colour sit 16 bytes later than in the plain
                // pen record, after its bitmap offset and size fields.
                store(r.getInt(0), painter.createPen(r.getInt(20), r.getInt(24), r.getInt(32), false));
                break;
            case 39: // EMR_CREATEBRUSHINDIRECT
                store(r.getInt(0), painter.createBrush(r.getInt(4), r.getInt(8), r.getInt(12)));
                break;
            case 94: // EMR_CREATEDIBPATTERNBRUSHPT
            {
                // A brush whose bitmap fails the checks in dib is not stored, so its handle keeps
                // any older object.
                byte[] dib = dib(r, 8, 12, 16, 20);
                if (dib != null) {
                    store(r.getInt(0), painter.createDibPatternBrush(dib));
                }
                break;
            }
            case 40: // EMR_DELETEOBJECT
                store(r.getInt(0), null);
                break;
            case 42: // EMR_ELLIPSE
                painter.ellipse(r.getInt(0), r.getInt(4), r.getInt(8), r.getInt(12));
                break;
            case 43: // EMR_RECTANGLE
                painter.drawRect(r.getInt(0), r.getInt(4), r.getInt(8), r.getInt(12));
                break;
            case 44: // EMR_ROUNDRECT
                painter.roundRect(r.getInt(0), r.getInt(4), r.getInt(8), r.getInt(12), r.getInt(16), r.getInt(20));
                break;
            case 45: // EMR_ARC
                painter.arc(r.getInt(0), r.getInt(4), r.getInt(8), r.getInt(12), r.getInt(16), r.getInt(20),
                        r.getInt(24), r.getInt(28), false);
                break;
            case 46: // EMR_CHORD
                painter.chord(r.getInt(0), r.getInt(4), r.getInt(8), r.getInt(12), r.getInt(16), r.getInt(20),
                        r.getInt(24), r.getInt(28));
                break;
            case 47: // EMR_PIE
                // Unlike the arc and chord calls, the pie call receives the two radial points
                // first and the bounding box last.
                painter.pie(r.getInt(16), r.getInt(20), r.getInt(24), r.getInt(28), r.getInt(0), r.getInt(4),
                        r.getInt(8), r.getInt(12));
                break;
            case 54: // EMR_LINETO
            {
                int x = r.getInt(0);
                int y = r.getInt(4);
                if (path != null) {
                    pathLineTo(x, y);
                } else {
                    // Each line is drawn from the current position, which is then moved to the
                    // line's end in both branches.
                    painter.moveTo(curX, curY);
                    painter.drawLine(x, y);
                }
                curX = x;
                curY = y;
                break;
            }
            case 59: // EMR_BEGINPATH
                // A new begin discards any path not yet filled or stroked.
                path = new ArrayList<ArrayList<IntPair>>();
                figure = null;
                break;
            case 60: // EMR_ENDPATH
                // The path stays open after this record; only fill, stroke, clip-select or abort
                // records close it.
                break;
            case 61: // EMR_CLOSEFIGURE
                // The first point is appended to close the figure, and the figure ends, so a later
                // line starts a new one at the current position.
                if (figure != null && !figure.isEmpty()) {
                    figure.add(figure.get(0));
                    figure = null;
                }
                break;
            case 62: // EMR_FILLPATH
            case 63: // EMR_STROKEANDFILLPATH
                // The fill and stroke-and-fill records send the same figures to the same call; the
                // path is then discarded.
                if (path != null) {
                    painter.drawPaths(pathFigures());
                    path = null;
                    figure = null;
                }
                break;
            case 64: // EMR_STROKEPATH
                if (path != null) {
                    // Each figure is drawn as its own open polyline; a closed figure already
                    // repeats its first point.
                    for (IntPair[] f : pathFigures()) {
                        painter.drawPolylinePoints(f);
                    }
                    path = null;
                    figure = null;
                }
                break;
            case 67: // EMR_SELECTCLIPPATH
            case 68: // EMR_ABORTPATH
                // Both records drop the path without drawing it.
                path = null;
                figure = null;
                break;
            case 75: // EMR_EXTSELECTCLIPRGN
                // Only the case with no region data and mode 5 is handled, by passing null to the
                // target; any other region is ignored.
                if (r.getInt(0) == 0 && r.getInt(4) == 5) {
                    painter.selectClipRegion(null);
                }
                break;
            case 76: // EMR_BITBLT
            {
                // The raster operation is read unsigned so values with the high bit set stay
                // positive.
                long rop = r.getInt(32) & 0xffffffffL;
                // Bitmap fields are read only when the record is long enough to hold them; a
                // shorter record draws with no bitmap.
                byte[] dib = r.capacity() >= 92 ? dib(r, 76, 80, 84, 88) : null;
                painter.bitBlt(dib, r.getInt(16), r.getInt(20), r.getInt(24), r.getInt(28), r.getInt(36),
                        r.getInt(40), rop);
                break;
            }
            case 77: // EMR_STRETCHBLT
            {
                long rop = r.getInt(32) & 0xffffffffL;
                byte[] dib = r.capacity() >= 100 ? dib(r, 76, 80, 84, 88) : null;
                // Source extents follow the bitmap fields, so a record under 100 bytes gives no
                // bitmap and a 0 by 0 source.
                int srcW = r.capacity() >= 100 ? r.getInt(92) : 0;
                int srcH = r.capacity() >= 100 ? r.getInt(96) : 0;
                painter.stretchBlt(dib, r.getInt(16), r.getInt(20), r.getInt(24), r.getInt(28), r.getInt(36),
                        r.getInt(40), srcW, srcH, rop);
                break;
            }
            case 81: // EMR_STRETCHDIBITS
            {
                byte[] dib = dib(r, 40, 44, 48, 52);
                // Destination position and extents come first, then the source rectangle at 24 to
                // 36, then the bitmap and the unsigned raster operation at 60.
                painter.stretchDib(r.getInt(16), r.getInt(20), r.getInt(64), r.getInt(68), r.getInt(24), r.getInt(28),
                        r.getInt(32), r.getInt(36), dib, r.getInt(60) & 0xffffffffL);
                break;
            }
            case 80: // EMR_SETDIBITSTODEVICE
            {
                byte[] dib = dib(r, 40, 44, 48, 52);
                int cx = r.getInt(32);
                int cy = r.getInt(36);
                // This record has no destination extents of its own, so the source size is passed
                // for both and the bits are not scaled.
                painter.setDibToDev(r.getInt(16), r.getInt(20), cx, cy, r.getInt(24), r.getInt(28), cx, cy,
                        r.getInt(60), r.getInt(64), dib);
                break;
            }
            case 82: // EMR_EXTCREATEFONTINDIRECTW
            {
                // The face name starts at 32 and is read as up to 64 bytes of UTF-16LE, cut at the
                // first NUL and converted to windows-1252, where unmappable characters become
                // replacement bytes. A record shorter than 32 bytes gives an empty name.
                byte[] face = new byte[0];
                try {
                    byte[] raw = new byte[Math.min(64, Math.max(0, r.capacity() - 32))];
                    r.position(32);
                    r.get(raw);
                    String name = new String(raw, "UTF-16LE");
                    int nul = name.indexOf('\0');
                    face = (nul >= 0 ? name.substring(0, nul) : name).getBytes("windows-1252");
                } catch (UnsupportedEncodingException e) {
                    face = new byte[0];
                }
                store(r.getInt(0), painter.createFontWithProps(r.getInt(4), r.getInt(8), r.getInt(12), r.getInt(16),
                        r.getInt(20), r.get(24) != 0, r.get(25) != 0, r.get(26) != 0, r.get(27) & 0xff,
                        r.get(28) & 0xff, r.get(29) & 0xff, r.get(30) & 0xff, r.get(31) & 0xff, face));
                break;
            }
            case 83: // EMR_EXTTEXTOUTA
            case 84: // EMR_EXTTEXTOUTW
            {
                int x = r.getInt(28);
                int y = r.getInt(32);
                int chars = r.getInt(36);
                // The string and spacing offsets count from the record start, so the 8-byte head
                // is subtracted to index this buffer.
                int offString = r.getInt(40) - 8;
                int options = r.getInt(44);
                int[] rect = {r.getInt(48), r.getInt(52), r.getInt(56), r.getInt(60)};
                int offDx = r.getInt(64) - 8;
                int bytesPerChar = type == 84 ? 2 : 1;
                // The text length is clamped to what the record holds, and a negative count gives
                // no text; with a negative offset the text stays all zero bytes.
                byte[] text = new byte[Math.max(0, Math.min(chars * bytesPerChar, r.capacity() - offString))];
                if (offString >= 0 && text.length > 0) {
                    r.position(offString);
                    r.get(text);
                }
                int[] dx = null;
                // Spacing values are read only when the whole array fits in the record; otherwise
                // dx stays null.
                if (offDx > 0 && offDx + chars * 4 <= r.capacity()) {
                    dx = new int[chars];
                    for (int i = 0; i < chars; i++) {
                        dx[i] = r.getInt(offDx + i * 4);
                    }
                }
                // An empty or inverted rectangle, such as all zeros, passes null instead of a clip
                // or opaque rectangle.
                boolean hasRect = rect[2] > rect[0] && rect[3] > rect[1];
                painter.extTextOut(x, y, options, hasRect ? rect : null, chars, text, dx, bytesPerChar);
                break;
            }
            default:
                // records with no drawing counterpart are skipped
                break;
        }
    }

    /**
     * Joins the bitmap info and the bits of a record into one DIB; the four arguments are the positions
     * of offBmi, cbBmi, offBits, cbBits (offsets counted from the record start, before its 8-byte head).
     */
    private static byte[] dib(ByteBuffer r, int offBmiPos, int cbBmiPos, int offBitsPos, int cbBitsPos) {
        // Both offsets count from the record start and lose the 8-byte head. A missing header, a
        // negative offset or a part that runs past the record returns null; otherwise the header
        // bytes come first and the bits follow.
        int offBmi = r.getInt(offBmiPos) - 8;
        int cbBmi = r.getInt(cbBmiPos);
        int offBits = r.getInt(offBitsPos) - 8;
        int cbBits = r.getInt(cbBitsPos);
        if (cbBmi <= 0 || offBmi < 0 || offBits < 0 || offBmi + cbBmi > r.capacity()
                || offBits + cbBits > r.capacity()) {
            return null;
        }
        byte[] dib = new byte[cbBmi + cbBits];
        r.position(offBmi);
        r.get(dib, 0, cbBmi);
        r.position(offBits);
        r.get(dib, cbBmi, cbBits);
        return dib;
    }
}
