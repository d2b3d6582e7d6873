/*
 * Models a PDF line annotation, optionally with arrowheads, that is either read from a page
 * dictionary or created from a device rectangle, and writes it back as dictionary entries and a
 * content stream. The line's endpoints live in two places: userLineRect holds the page-space /L
 * values, while devStartPt and devEndPt hold device-space copies that setRect and normalizedFirst
 * overwrite during editing. getUserPoint converts the device points back to page space, so
 * writeBody and getContent emit the line as last edited. Bounding rectangles, drawing paths and
 * hit tests all come from the device points plus arrowhead geometry from arrowHeadPoints, padded
 * by a margin that grows with line width.
 */
package com.qo.android.am.pdflib.cpdf;

import android.graphics.Path;
import android.graphics.RectF;

import com.qo.android.am.pdflib.pdf.PDFDict;
import com.qo.android.am.pdflib.pdf.PDFRef;
import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import unnamed.AnnotDrawElement;
import unnamed.AnnotDrawUtils;
import unnamed.PdfAnnotCollection;
import unnamed.CombDivider;
import unnamed.FontRegistry;
import unnamed.PdfArray2;

class PdfLineAnnot extends PdfDrawingAnnot implements Serializable
{
    // Start and end line endings: 0 none, 1 open arrow, 2 closed arrow.
    protected int[] lineEndings;
    /**
     * Device-space start point, built lazily by getDevPoint from userLineRect and updated in place
     * by setDevPoint, so every holder of this object sees later edits.
     */
    private XYPoint devStartPt;
    private XYPoint devEndPt;
    /**
     * Page-space line as read from /L; it seeds the device points and is the fallback for
     * getUserPoint when the page is not valid.
     */
    private XYRect userLineRect;

    // The /L array holds the start x, start y, end x and end y of the line. It is kept as a rect
    // whose x, y is the start point and whose x + width, y + height is the end point.

    // ---------------------------------------------------------------------

    protected PdfLineAnnot(int _annType, PDFDict annDict, PDFRef thisPdfRef, int _pageNum, int groupid, PdfAnnotCollection host)
            throws Exception
    {
        super(_annType, annDict, thisPdfRef, _pageNum, groupid, host);

        // Unpack the line points into device coordinates.
        userLineRect = readRect(annDict, "/L");
        // Device points are only computed for a valid page; otherwise they stay null and
        // getDevPoint retries the conversion on first use.
        if (this.host.getDocument().isPageValid(pageNum)) {
            FontRegistry fonts = this.host.getDocument();
            XYPoint devStart = fonts.toDevice(userLineRect.x, userLineRect.y, pageNum);
            XYPoint devEnd = fonts.toDevice(userLineRect.x + userLineRect.width, userLineRect.y
                    + userLineRect.height, pageNum);
            setDevPoint(1, devStart.x, devStart.y);
            setDevPoint(2, devEnd.x, devEnd.y);
        }
        // Unpack the line endings, if present.
        Object item = annDict.getResolved("/LE");
        // This local shadows the field and is copied to it at the end. The field stays null when
        // /LE is missing or is not an array, unless the intent already marks an arrow line.
        int[] lineEndings = null;
        if (item instanceof PdfArray2) {
            PdfArray2 ea = (PdfArray2) item;
            // The array must hold exactly two entries, start then end; any other count, or an
            // entry that is not a String, rejects the whole annotation.
            if (ea.items.size() != 2)
                throw new Exception("Bad line ending array for annotation");
            lineEndings = new int[2];
            item = ea.get(0);
            if (!(item instanceof String))
                throw new Exception("Bad line ending for annotation");
            String le = (String) item;
            // Any name other than the two arrows is stored as 0 and later written back as /None.
            if (le.equals("/OpenArrow"))
                lineEndings[0] = 1;
            else if (le.equals("/ClosedArrow"))
                lineEndings[0] = 2;
            else
                lineEndings[0] = 0;
            item = ea.get(1);
            if (!(item instanceof String))
                throw new Exception("Bad line ending for annotation");
            le = (String) item;
            if (le.equals("/OpenArrow"))
                lineEndings[1] = 1;
            else if (le.equals("/ClosedArrow"))
                lineEndings[1] = 2;
            else
                lineEndings[1] = 0;
            // An /LE array marks the line as an arrow line whatever /IT said, so writeBody will
            // emit /IT/LineArrow.
            intent = 5;
        }
        // An arrow intent without /LE gets both endings set to 0, so code that indexes lineEndings
        // whenever intent is 5 finds an array.
        if (lineEndings == null && intent == 5)
            lineEndings = new int[2];
        this.lineEndings = lineEndings;
    }

    protected PdfLineAnnot(int _annType, String name, Vector<XYRect> rects, int _pageNum, int groupid, String author,
            int colorValue, float lineWidth, PdfAnnotCollection host)
    {
        super(_annType, name, rects, _pageNum, groupid, author, colorValue, lineWidth, host);
        // New arrows get an open arrowhead at the start and nothing at the end.
        if (type == 11) {
            if (lineEndings == null) {
                lineEndings = new int[2];
            }
            lineEndings[0] = 1;
            lineEndings[1] = 0;
            intent = 5;
        }
    }

    /**
     * Returns the start for ptnum 1 and the end for any other number. On first use it converts
     * both ends of userLineRect to device space together; if the page is not valid it returns a
     * fresh (0, 0) without caching, so a later call can still succeed.
     */
    private XYPoint getDevPoint(int ptnum)
    {
        FontRegistry fonts;

        if (devStartPt == null) {
            if (!host.getDocument().isPageValid(pageNum)) {
                return new XYPoint(0, 0);
            }
            fonts = host.getDocument();
            XYPoint devStart = fonts.toDevice(userLineRect.x, userLineRect.y, pageNum);
            XYPoint devEnd = fonts.toDevice(userLineRect.x + userLineRect.width, userLineRect.y
                    + userLineRect.height, pageNum);
            setDevPoint(1, devStart.x, devStart.y);
            setDevPoint(2, devEnd.x, devEnd.y);

        }
        return ptnum == 1 ? devStartPt : devEndPt;
    }

    /**
     * Updates the start for ptnum 1 or the end for any other number, creating the point only if it
     * does not exist yet, and returns the stored object itself.
     */
    private XYPoint setDevPoint(int ptnum, int x, int y)
    {
        XYPoint pt;
        if (ptnum == 1) {
            if (devStartPt == null)
                devStartPt = new XYPoint(x, y);
            else {
                devStartPt.x = x;
                devStartPt.y = y;
            }
            pt = devStartPt;
        } else {
            if (devEndPt == null)
                devEndPt = new XYPoint(x, y);
            else {
                devEndPt.x = x;
                devEndPt.y = y;
            }
            pt = devEndPt;
        }
        return pt;
    }

    // Harvest the min and max x and y values from a 6-float array of three points.
    private static XYRect rectFromPoints(float[] fpts)
    {
        // The loop advances j twice per pass, so it reads three x, y pairs. For (10,5), (3,8),
        // (7,2) the minimum is 3,2 and the maximum 10,8, giving rect (3, 2, 8, 7), the +1 making
        // both edges inclusive. Coordinates are truncated to int first.
        int minx = Integer.MAX_VALUE;
        int miny = Integer.MAX_VALUE;
        int maxx = Integer.MIN_VALUE;
        int maxy = Integer.MIN_VALUE;
        int x;
        int y;

        for (int j = 0; j < 6; j++) {
            x = (int) fpts[j++];
            y = (int) fpts[j];
            minx = Math.min(minx, x);
            miny = Math.min(miny, y);
            maxx = Math.max(maxx, x);
            maxy = Math.max(maxy, y);
        }
        return new XYRect(minx, miny, maxx - minx + 1, maxy - miny + 1);
    }

    // Three points of an arrowhead at x, y, turned along the direction given by width and height
    // and scaled by the line width. With left set the arrowhead points the other way.
    private static float[] arrowHeadPoints(float x, float y, float width, float height, float lineWidth,
            boolean left)
    {
        // Both sizes grow linearly with lineWidth; at lineWidth 1 the barbs sit 7.7942 along the
        // line and 4.5 to either side of it.
        float w = 7.7942f * lineWidth;
        float h = 4.5f * lineWidth;
        // Negating w and lineWidth mirrors the head along the line direction; h keeps its sign
        // because the two barbs are symmetric.
        if (left) {
            w = -w;
            lineWidth = -lineWidth;
        }
        // Only the ratio of height to width matters, so callers may pass the full extent or a
        // scaled copy. For a horizontal line, angle 0 gives sin 0 and cos 1, and at lineWidth 1
        // the points become (x+7.79, y+4.5), (x+1, y), (x+7.79, y-4.5); with left set, (x-7.79,
        // y+4.5), (x-1, y), (x-7.79, y-4.5).
        float angle = (float) Math.atan2(height, width);
        float sin = (float) Math.sin(angle);
        float cos = (float) Math.cos(angle);

        float[] fpts = new float[6];
        // Outside tip
        fpts[0] = cos * w + -sin * h + x;
        fpts[1] = sin * w + cos * h + y;
        // Point
        fpts[2] = cos * lineWidth + x;
        fpts[3] = sin * lineWidth + y;
        // Inside Tip
        fpts[4] = cos * w + -sin * -h + x;
        fpts[5] = sin * w + cos * -h + y;
        return fpts;
    }

    // Build a user-space endpoint from endpoint 1 or 2, by converting the device
    // coords back to user.
    private XYPoint getUserPoint(int num)
    {
        XYPoint pt;
        // On a valid page the device point, which reflects any edit, is mapped back to page space;
        // otherwise the original /L values are used unchanged.
        if (host.getDocument().isPageValid(pageNum)) {
            XYPoint devPt = getDevPoint(num);
            pt = host.getDocument().toPagePoint(devPt.x, devPt.y, pageNum);
        } else {

            pt = num == 1 ? new XYPoint(userLineRect.x, userLineRect.y) : new XYPoint(userLineRect.x
                    + userLineRect.width, userLineRect.y + userLineRect.height);
        }
        return pt;

    }

    @Override
    protected final int mapSubtype(int annType)
    {
        // Subtype 4 is returned with or without arrowheads; the arrow distinction comes from
        // mapSubtype2.
        return 4;
    }

    @Override
    protected final int parseIntent(String strIntent)
    {
        int intent;
        // Any intent other than /LineArrow yields 6, so an unknown name is treated like
        // /LineDimension.
        if (strIntent.equals("/LineArrow"))
            intent = 5;

        else if (strIntent.equals("/LineDimension"))
            intent = 6;
        else
            intent = 6;
        return intent;
    }

    // Device rectangle spanned by the start and end points of the line.
    @Override
    public final XYRect getDeviceRect()
    {
        // The rect is built straight from start and end, so its width or height is zero or
        // negative when the end lies left of or above the start; start (50,10) and end (20,40)
        // give (50, 10, -29, 31). expandRect passes it through normalizeRect before use.
        XYPoint pStart = getDevPoint(1);
        XYPoint pEnd = getDevPoint(2);

        int recWidth = pEnd.x - pStart.x + 1;
        int recHeight = pEnd.y - pStart.y + 1;

        XYRect rect = new XYRect(pStart.x, pStart.y, recWidth, recHeight);
        return rect;
    }

    @Override
    protected final XYRect normalizedFirst(Vector<XYRect> p, float zoom)
    {
        // Only the first rectangle is used, and it encodes the line rather than a box: x, y is the
        // start and x + width, y + height the end.
        XYRect r = p.elementAt(0);
        XYPoint devStart = setDevPoint(1, r.x, r.y);
        XYPoint devEnd = setDevPoint(2, r.x + r.width, r.y + r.height);
        XYRect dr = normalizeRect(r);
        if (type == 11) {
            // The head is sized from a line width of at least 1, so a hairline still gets a
            // visible head; only the start head is added, matching the endings the second
            // constructor gives new arrows.
            float tlw = Math.max(borderWidth, 1) * 4.1666665f;
            dr.union(rectFromPoints(arrowHeadPoints(devStart.x, devStart.y, devEnd.x - devStart.x + 1,
                    devEnd.y - devStart.y + 1, tlw, false)));
        }
        // Margin from zoom: zoom 2 gives int(8.33) = 8, then 8 / 2 + 5 = 9 pixels added on every
        // side.
        int pp = (int) (zoom * 4.1666665f);
        pp = pp / 2 + 5;
        dr.x -= pp;
        dr.y -= pp;
        dr.width += pp * 2;
        dr.height += pp * 2;
        return dr;
    }

    @Override
    protected final String getSubtypeName()
    {
        return "Line";
    }

    @Override
    public final Vector<XYRect> getDeviceRects()
    {
        Vector<XYRect> v = new Vector<XYRect>(1);
        v.addElement(getDeviceRect());
        return v;
    }

    @Override
    public final Vector<AnnotDrawElement> buildPaths(XYRect rect, int zoom, boolean eraseMode)
    {
        Vector<AnnotDrawElement> drawList = new Vector<AnnotDrawElement>();
        // The stroke width uses the same 4.1666665 factor as the bounds code, so drawing and the
        // invalidated area stay in step.
        float zoomLineWidth = borderWidth * 4.1666665f;
        XYRect r = new XYRect(rect);
        float x1 = r.x;
        float y1 = r.y;
        // rect is taken as the line's extent, drawn from its top-left to its bottom-right corner
        // inclusive; the arrowheads use rect.width and rect.height as the direction.
        float x2 = r.x + r.width - 1;
        float y2 = r.y + r.height - 1;
        
        Path pathG = new Path();
        pathG.moveTo(x1,y1);
        pathG.lineTo(x2,y2);
        pathG.close();
        
        XYRect rr = rectOf(x1, y1, x2, y2, zoomLineWidth / 2f);
        CombDivider lineElement = new CombDivider(rr, color.toArgb(),
                zoomLineWidth, pathG, 2,
                1, null, null, null);
        // Opacity is a percentage; 50 becomes 0.5 before it is passed to the element.
        if (opacity != 100) {
            lineElement.setOpacity((double) opacity / 100d);
            lineElement.setMode(0);
        }
        drawList.addElement(lineElement);
        AnnotDrawUtils.init();
        
        if (lineEndings != null) {
            float[] fpts;
            XYRect arrowheadRect;
            int shape;
            // The start head is built at x1, y1 without left; shape 2 marks the open polyline and
            // switches to 3 when the path is closed into a triangle for a closed arrow.
            if (lineEndings[0] != 0) {
                fpts = arrowHeadPoints(x1, y1, rect.width, rect.height, zoomLineWidth,
                        false);
                shape = 2;
                Path pathA = new Path();
                pathA.moveTo(fpts[0], fpts[1]);
                pathA.lineTo(fpts[2], fpts[3]);
                pathA.lineTo(fpts[4], fpts[5]);
                if (lineEndings[0] == 2) {
                    pathA.close();
                    shape = 3;
                }
                RectF bound = new RectF();
                
                // Bounds are measured from the finished path, so they follow the head at any
                // angle.
                pathA.computeBounds(bound, true);
                arrowheadRect = rectOf(bound.left, bound.top, bound.right,	bound.bottom, zoomLineWidth / 2f);
                CombDivider arrowheadElement = new CombDivider(arrowheadRect,
                        color.toArgb(), zoomLineWidth,
                        pathA,
                        2, shape, null, null,
                        null);
                if (opacity != 100) {
                    arrowheadElement.setOpacity((double) opacity / 100d);
                    arrowheadElement.setMode(0);
                }
                drawList.addElement(arrowheadElement);
                AnnotDrawUtils.init();
            }

            // The end head at x2, y2 uses left so it points back along the line, mirroring the
            // start head.
            if ( lineEndings[1] != 0) {
                fpts = arrowHeadPoints(x2, y2, rect.width, rect.height, zoomLineWidth,
                        true);
                shape = 2;
                Path pathA = new Path();
                pathA.moveTo(fpts[0], fpts[1]);
                pathA.lineTo(fpts[2], fpts[3]);
                pathA.lineTo(fpts[4], fpts[5]);
                if (lineEndings[1] == 2) {
                    pathA.close();
                    shape = 3;
                }
                
                RectF bound = new RectF();
                
                pathA.computeBounds(bound, true);
                arrowheadRect = rectOf(bound.left, bound.top, bound.right,	bound.bottom, zoomLineWidth / 2f);
                CombDivider arrowheadElement = new CombDivider(arrowheadRect,
                        color.toArgb(), zoomLineWidth,
                        pathA,
                        2, shape, null, null,
                        null);
                if (opacity != 100) {
                    arrowheadElement.setOpacity((double) opacity / 100d);
                    arrowheadElement.setMode(0);
                }
                drawList.addElement(arrowheadElement);
                AnnotDrawUtils.init();
            }
        }
        return drawList;
    }

    @Override
    protected final void expandRect(float oldWidth, float lineWidth)
    {
        // Recomputes the padded bounds from the current endpoints after a width change, sizing the
        // arrowheads with the new lineWidth so the area covers the thicker heads.
        XYRect dr = normalizeRect(getDeviceRect());
        if (type == 11) {
            float tlw = Math.max(lineWidth, 1) * 4.1666665f;
            XYPoint pStart = getDevPoint(1);
            XYPoint pEnd = getDevPoint(2);
            int width = pEnd.x - pStart.x + 1;
            int height = pEnd.y - pStart.y + 1;
            if (lineEndings[0] != 0)
                dr.union(rectFromPoints(arrowHeadPoints(pStart.x, pStart.y, width, height, tlw,
                        false)));
            if (lineEndings[1] != 0)
                dr.union(rectFromPoints(arrowHeadPoints(pEnd.x, pEnd.y, width, height, tlw, true)));

        }
        // Same margin rule as setRect but from lineWidth: width 3 gives int(12.5) = 12, then 12 /
        // 2 + 5 = 11.
        int pp = (int) (lineWidth * 4.1666665f);
        pp = pp / 2 + 5;
        dr.x -= pp;
        dr.y  -= pp;
        dr.width += pp * 2;
        dr.height += pp * 2;
        super.setRect(dr);
    }

    @Override
    public final void setRect(XYRect r)
    {
        // r is the line, not a box: storing its corners as endpoints first is what lets
        // getUserPoint write the moved line. super then receives the normalized box plus any
        // arrowheads plus the margin, so super's rect is a bounding area, not the line.
        XYPoint devStart = setDevPoint(1, r.x, r.y);
        XYPoint devEnd = setDevPoint(2, r.x + r.width, r.y + r.height);
        XYRect dr = new XYRect(normalizeRect(r));
        if (intent == 5) {
            float tlw = Math.max(borderWidth, 1) * 4.1666665f;
            int width = devEnd.x - devStart.x + 1;
            int height = devEnd.y - devStart.y + 1;
            // Start/end mean left/right here
            if (lineEndings[0] != 0)
                dr.union(rectFromPoints(arrowHeadPoints(devStart.x, devStart.y, width, height, tlw,
                        false)));
            if (lineEndings[1] != 0)
                dr.union(rectFromPoints(arrowHeadPoints(devEnd.x, devEnd.y, width, height, tlw, true)));
        }
        // borderWidth 2 gives int(8.33) = 8 and a margin of 8 / 2 + 5 = 9 on each side, adding 18
        // to width and height.
        int pp = (int) (borderWidth * 4.1666665f);
        pp = pp / 2 + 5;
        dr.x -= pp;
        dr.y  -= pp;
        dr.width += pp *  2;
        dr.height += pp * 2;
        super.setRect(dr);
    }

    // Write this instance as a PDF dictionary body.
    @Override
    protected final void writeBody(DataOutputStream out) throws IOException
    {
        super.writeBody(out);
        
        // /BS is only written when the width differs from 1.
        if (borderWidth != 1.0f) {
            out.writeBytes("/BS<<");
            out.writeBytes("/W ");
            out.writeBytes(formatFloat(borderWidth, 3));
            out.writeBytes(">>");
        }

        XYPoint pStart = getUserPoint(1);
        XYPoint pEnd = getUserPoint(2);
        // /L is written from the device points converted back to page space, each value passed
        // through formatHundredths.
        out.writeBytes("/L[");
        out.writeBytes(formatHundredths(pStart.x, 4));
        out.writeByte(' ');
        out.writeBytes(formatHundredths(pStart.y, 4));
        out.writeByte(' ');
        out.writeBytes(formatHundredths(pEnd.x, 4));
        out.writeByte(' ');
        out.writeBytes(formatHundredths(pEnd.y, 4));
        out.writeByte(']');
        if (intent == 5) {
            out.writeBytes("/IT/LineArrow");
            out.writeBytes("/LE[");
            // Endings round-trip as codes: 1 and 2 map back to the arrow names and anything else,
            // including names the constructor did not recognize, becomes /None.
            for (int i = 0; i < 2; i++)
                if (lineEndings[i] == 1)
                    out.writeBytes("/OpenArrow");

                else if (lineEndings[i] == 2)
                    out.writeBytes("/ClosedArrow");

                else
                    out.writeBytes("/None");
            out.writeByte(']');
        }

    }

    @Override
    public final boolean isMovable()
    {
        return true;
    }

    @Override
    public final boolean hitTest(int x, int y, boolean keyOn)
    {
        // With keyOn set a line never reports a hit.
        if (keyOn)
            return false;
        /* A line's hit-test region is the band around the segment, not its whole rect. */
        XYRect r = super.getDeviceRect();
        if (!r.containsPoint(x, y))
            return false;
        // Tolerance radius in device pixels: borderWidth 2 gives (1 + 9) × 4.1666665 ≈ 41.67,
        // truncated to 41, and the final test compares squared distance with 1681.
        int zoomLineWidth = (int) ((borderWidth / 2 + 9.0f) * 4.1666665f);
        XYPoint sp = getDevPoint(1);
        XYPoint ep = getDevPoint(2);
        float x1 = (float) sp.x;
        float y1 = (float) sp.y;
        float x2 = (float) ep.x;
        float y2 = (float) ep.y;
        float px = (float) x;
        float py = (float) y;
        float dx = x2 - x1;
        float dy = y2 - y1;

        /* Trap one-pixel annots, they break the intersection algorithm */
        if ((dx == 0) && (dy == 0))
            x2 = x1;
        else {
            // u is the projection of the point onto the line as a fraction of its length; below 0
            // or above 1 it clamps to the start or end. For the line (0,0) to (100,0) and point
            // (50,30), u = 5000 / 10000 = 0.5, the nearest point is (50,0), and 900 is under 1681,
            // so it hits.
            float u = ((px - x1) * dx + (py - y1) * dy) / (dx * dx + dy * dy);
            if (u < 0) {
                x2 = x1;
                y2 = y1;
            } else if (u > 1) {
                x2 = x2;
                y2 = y2;
            } else {
                x2 = x1 + u * dx;
                y2 = y1 + u * dy;
            }
        }
        dx = x2 - px;
        dy = y2 - py;
        return (dx * dx + dy * dy < ((float) zoomLineWidth * (float) zoomLineWidth));
    }

    // ---------------------------------------------------------------------
    // Overwritten Methods.
    // ---------------------------------------------------------------------

    @Override
    public final boolean mergeFrom(PdfAnnot anIncomingA)
    {
        // The base merge must succeed before the cast; an incoming object that is not a
        // PdfLineAnnot throws ClassCastException here.
        if (!super.mergeFrom(anIncomingA))
            return false;
        PdfLineAnnot a = (PdfLineAnnot) anIncomingA;
        // The references themselves are taken, so both annotations then share these arrays and
        // point objects, and setDevPoint on either moves both.
        lineEndings = a.lineEndings;
        devStartPt = a.devStartPt;
        devEndPt = a.devEndPt;
        userLineRect = a.userLineRect;
        return true;
    }

    @Override
    protected final int mapSubtype2(int type)
    {
        // Intent 5 maps to type 11, the value this class tests for arrows; any other intent gives
        // 10.
        return intent == 5 ? 11 : 10;
    }

    @Override
    protected final String getContent()
    {

        StringBuffer buf = new StringBuffer();

        // The RG stroke color line is only written when color.hasAlpha() is true.
        if (color.hasAlpha()) {
            buf.append(color.toString());
            buf.append(" RG\n");
        }

        buf.append(borderWidth);
        buf.append(" w\n");

        if (opacity != 100) {
            // The named graphics state /R0 is only referenced when opacity is not 100.
            buf.append("/R0 gs\n");
        }
        XYPoint pStart = getUserPoint(1);
        XYPoint pEnd = getUserPoint(2);

        // Content stream operators: move to the start, line to the end, then stroke.
        buf.append(formatHundredths(pStart.x, 4));
        buf.append(' ');
        buf.append(formatHundredths(pStart.y, 4));
        buf.append(" m\n");
        buf.append(formatHundredths(pEnd.x, 4));
        buf.append(' ');
        buf.append(formatHundredths(pEnd.y, 4));
        buf.append(" l\n");
        buf.append("S\n");

        float fpts[] = null;
        if (intent == 5) {
            // Heads here use the unscaled border width with a floor of 1, in user units rather
            // than the device scale.
            float lw = Math.max(borderWidth, 1);
            // Points are kept in hundredths; scale them down to user units.
            float width = ((float) (pEnd.x - pStart.x) / (float) 100);
            float height = ((float) (pEnd.y - pStart.y) / (float) 100);
            // Dividing width and height by 100 keeps their ratio, so each head has the same angle
            // as in device space; each head is emitted as a move, two lines and a stroke.
            if (lineEndings[0] != 0) {
                fpts = arrowHeadPoints((float) pStart.x / 100, (float) pStart.y / 100, width, height, lw,
                        false);
                buf.append(trimFloat(fpts[0], 4));
                buf.append(' ');
                buf.append(trimFloat(fpts[1], 4));
                buf.append(" m\n");
                for (int i = 2; i < fpts.length; i += 2) {
                    buf.append(trimFloat(fpts[i], 4));
                    buf.append(' ');
                    buf.append(trimFloat(fpts[i + 1], 4));
                    buf.append(" l\n");
                }
                buf.append("S\n");
            }
            if (lineEndings[1] != 0) {
                // The end head uses left, as in buildPaths, so it points back along the line.
                fpts = arrowHeadPoints((float) pEnd.x / 100, (float) pEnd.y / 100, width, height, lw, true);
                buf.append(trimFloat(fpts[0], 4));
                buf.append(' ');
                buf.append(trimFloat(fpts[1], 4));
                buf.append(" m\n");
                for (int i = 2; i < fpts.length; i += 2) {
                    buf.append(trimFloat(fpts[i], 4));
                    buf.append(' ');
                    buf.append(trimFloat(fpts[i + 1], 4));
                    buf.append(" l\n");
                }
                buf.append("S\n");
            }
        }
        return buf.toString();
    }
}
