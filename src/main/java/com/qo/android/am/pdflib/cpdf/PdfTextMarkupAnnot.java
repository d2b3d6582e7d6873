/*
 * Models underline, squiggly and strike-out markup over text. It keeps the marked areas both as
 * page-space rectangles in hundredths (quadPoints) and as device rectangles (devRects), building
 * whichever one is missing lazily from the other. One constructor reads /QuadPoints from a
 * dictionary; the other takes device rectangles and per-rectangle writing modes from the editor.
 * getRotationCase combines each rectangle's writing mode with the page rotation, and writeBody,
 * which emits /QuadPoints, and getContent, which strokes one line per rectangle, both use it to
 * orient their output. buildPaths draws the on-screen line using the same 13 or 43 percent offset.
 */
package com.qo.android.am.pdflib.cpdf;

import android.graphics.Path;

import com.qo.android.am.pdflib.pdf.PDFDict;
import com.qo.android.am.pdflib.pdf.PDFRef;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Vector;

import unnamed.AnnotDrawElement;
import unnamed.AnnotDrawUtils;
import unnamed.CombDivider;
import unnamed.PdfAnnotCollection;
import unnamed.PdfArray2;

public class PdfTextMarkupAnnot
        extends PdfMarkupAnnot
        implements Serializable
{
    /**
     * Page-space rectangles in hundredths, one per marked area; null until derived from devRects.
     */
    public Vector<XYRect> quadPoints;
    /**
     * Writing mode for each rectangle, indexed in step with quadPoints and devRects; when null,
     * every rectangle uses mode 0.
     */
    public Vector<Integer> wModes;
    /**
     * Device-space rectangles; null until derived from quadPoints.
     */
    public Vector<XYRect> devRects;

    protected PdfTextMarkupAnnot(int pageNum, PDFDict pdfDict, PDFRef ref, int rotate, int subtype, PdfAnnotCollection annotCollection) throws Exception
    {
        super(pageNum, pdfDict, ref, rotate, subtype, annotCollection);

        Vector<XYRect> rects = new Vector<XYRect>();
        Object pointsObj = pdfDict.getResolved("/QuadPoints");
        if(pointsObj instanceof PdfArray2)
        {
            PdfArray2 pointsArray = (PdfArray2) pointsObj;
            // Each quadrilateral takes eight numbers, four x,y points, so any other length is
            // rejected.
            if(pointsArray.items.size() % 8 != 0)
                throw new Exception("Bad quadpoints for annotation");
            // Each quadrilateral becomes its bounding box in hundredths: points
            // (10,20),(30,20),(10,25),(30,25) give the rectangle (1000,2000,2000,500).
            for(int n = pointsArray.items.size(), i = 0; i < n; )
            {
                int minX = 0x7fffffff;
                int maxX = 0x80000000;
                int minY = 0x7fffffff;
                int maxY = 0x80000000;
                // a coordinate that is not a number keeps the previous point's value
                int px = 0;
                int py = 0;
                for(int j = 0; j < 4; j++)
                {
                    Object xObj = pointsArray.get(i++);
                    if(xObj instanceof Number)
                        px = (int) (((Number) xObj).doubleValue() * 100D);
                    Object yObj = pointsArray.get(i++);
                    if(yObj instanceof Number)
                        py = (int) (((Number) yObj).doubleValue() * 100D);
                    if(px < minX)
                        minX = px;
                    if(px > maxX)
                        maxX = px;
                    if(py < minY)
                        minY = py;
                    if(py > maxY)
                        maxY = py;
                }
                XYRect rect = new XYRect(minX, minY, maxX - minX, maxY - minY);
                rects.addElement(rect);
            }
        }
        // Without /QuadPoints the list stays empty; devRects is left null and is built from this
        // list on demand.
        quadPoints = rects;
    }

    protected PdfTextMarkupAnnot(int pageNum, String title, Vector devRects, Vector<Integer> wModes, int rotate, int subtype, String text, int clientId, PdfAnnotCollection annotCollection)
    {
        super(pageNum, title, devRects, rotate, subtype, text, clientId, 0.0F, annotCollection);

        int size = devRects.size();
        Vector<XYRect> devRectsNormalized = new Vector<XYRect>(size);

        // Rectangles are normalized here, and quadPoints stays null until getQuadPoints converts
        // these to page space.
        for (int i = 0; i< size; ++i)
        {
            XYRect rect_i = (XYRect) devRects.elementAt(i);
            devRectsNormalized.addElement(normalizeRect(rect_i));
        }

        this.devRects = devRectsNormalized;
        this.wModes = wModes;
    }

    @Override
    protected int mapSubtype(int subtype)
    {
        // Maps 3 to 10 and 4 to 12; every other code becomes 0.
        if(subtype == 3)
            subtype = 10;
        else
            if(subtype == 4)
                subtype = 12;
            else
                subtype = 0;
        return subtype;
    }

    @Override
    protected int mapSubtype2(int type)
    {
        int subtype2;
        // Ignores its argument and reads the subtype field instead: 10 or 11 give 3, 12 gives 4,
        // and anything else gives 0.
        if(subtype == 10 || subtype == 11)
            subtype2 = 3;
        else
            if(subtype == 12)
                subtype2 = 4;
            else
                subtype2 = 0;
        return subtype2;
    }

    @Override
    protected String getSubtypeName()
    {
        if(subtype == 10)
            return "Underline";
        if(subtype == 11)
            return "Squiggly";
        if(subtype == 12)
            return "StrikeOut";
        else
            return super.getSubtypeName();
    }

    @Override
    protected final void writeBody(DataOutputStream stream)
            throws IOException
    {
        super.writeBody(stream);
        // Each bounding box is written as four points, eight numbers; wModes, when present, needs
        // an entry for every rectangle.
        Vector<XYRect> pageQuadPoints = getQuadPoints();
        if(pageQuadPoints != null)
        {
            stream.writeBytes("/QuadPoints");
            stream.write('[');
            host.getDocument();
            int n = pageQuadPoints.size();
            for(int i = 0; i < n; i++)
            {
                XYRect rect = pageQuadPoints.elementAt(i);
                int lb = rect.x;
                int ub = rect.y + rect.height;
                int rb = rect.x + rect.width;
                int tb = rect.y;
                int mode = 0;
                if(wModes != null)
                    mode = wModes.elementAt(i).intValue();
                int rcase = getRotationCase(mode);
                if(i > 0)
                    stream.write(' ');
                stream.writeBytes(formatHundredths(lb, 4));
                stream.write(' ');
                stream.writeBytes(formatHundredths(ub, 4));
                stream.write(' ');
                // Points go (lb,ub) first and (rb,tb) last. Cases 2 and 3 put (lb,tb) and (rb,ub)
                // between them, while the other cases put (rb,ub) and (lb,tb) there.
                if(rcase == 2 || rcase == 3)
                {
                    stream.writeBytes(formatHundredths(lb, 4));
                    stream.write(' ');
                    stream.writeBytes(formatHundredths(tb, 4));
                    stream.write(' ');
                    stream.writeBytes(formatHundredths(rb, 4));
                    stream.write(' ');
                    stream.writeBytes(formatHundredths(ub, 4));
                } else
                {
                    stream.writeBytes(formatHundredths(rb, 4));
                    stream.write(' ');
                    stream.writeBytes(formatHundredths(ub, 4));
                    stream.write(' ');
                    stream.writeBytes(formatHundredths(lb, 4));
                    stream.write(' ');
                    stream.writeBytes(formatHundredths(tb, 4));
                }
                stream.write(' ');
                stream.writeBytes(formatHundredths(rb, 4));
                stream.write(' ');
                stream.writeBytes(formatHundredths(tb, 4));
            }

            stream.write(']');
        }
    }

    @Override
    public final boolean isMovable()
    {
        return true;
    }

    @Override
    public byte[] getAppearance(int state)
            throws IOException
    {
        // States without an appearance reference get an empty stream; the others are rebuilt from
        // the current rectangle.
        if(!appearanceRefs.contains(state))
            return new byte[0];
        else
            return buildAppearanceStream(getRect());
    }

    @Override
    public final boolean mergeFrom(PdfAnnot source)
    {
        // After the base merge the source must be a PdfTextMarkupAnnot, and its vectors are
        // shared, not copied.
        if(super.mergeFrom(source))
        {
            PdfTextMarkupAnnot sourceTextMarkupAnnot = (PdfTextMarkupAnnot) source;

            devRects = sourceTextMarkupAnnot.devRects;
            quadPoints = sourceTextMarkupAnnot.quadPoints;
            wModes = sourceTextMarkupAnnot.wModes;
            return true;
        }

        return false;
    }

    @Override
    public final Vector<XYRect> getDeviceRects()
    {
        // Built once from quadPoints and then cached; on an invalid page an empty vector is
        // returned without caching, so a later call tries again.
        if(devRects == null)
        {
            if(!host.getDocument().isPageValid(pageNum))
                return new Vector<XYRect>();
            Vector<XYRect> rects = getQuadPoints();
            int size = rects.size();
            devRects = new Vector<XYRect>(size);
            for(int i = 0; i < size; i++)
            {
                XYRect r = rects.elementAt(i);
                XYRect dr = toDeviceRect(r);
                devRects.addElement(dr);
            }

        }
        return devRects;
    }

    public final Vector<XYRect> getQuadPoints()
    {
        // Built once from devRects in page space; if devRects is null or the page is invalid, an
        // empty vector is cached and returned from then on.
        if(quadPoints == null)
        {
            quadPoints = new Vector<XYRect>();
            if(devRects != null && host.getDocument().isPageValid(pageNum))
            {
                int size = devRects.size();
                for(int i = 0; i < size; i++)
                {
                    XYRect rect = super.toPageRect(devRects.elementAt(i));
                    quadPoints.addElement(rect);
                }

            }
        }
        return quadPoints;
    }

    @Override
    public final XYRect getRect()
    {
        // An explicit userRect takes precedence over the box derived from the device rectangles.
        return userRect == null ? toPageRect(getDeviceRect()) : userRect;
    }

    @Override
    public Vector<AnnotDrawElement> buildPaths(XYRect deviceRect, int index, boolean drawMode)
    {
        Vector<AnnotDrawElement> result = new Vector<AnnotDrawElement>();
        float l = deviceRect.x;
        float u = deviceRect.y;
        float r = (deviceRect.x + deviceRect.width) - 1;
        float b = (deviceRect.y + deviceRect.height) - 1;
        int mode = 0;
        Path path = new Path();

        if (!drawMode && wModes!=null)
            mode = wModes.elementAt(index).intValue();

        XYRect dr = rectOf(deviceRect.x, deviceRect.y, deviceRect.x + deviceRect.width, deviceRect.y + deviceRect.height, 2.0833333F);
        // The line sits 13 percent of the height above the bottom, or 43 percent for subtype 12;
        // with a height of 40 that is 5 or 17 pixels up.
        int medial = 13;
        if(subtype == 12)
            medial = 43;
        // The writing mode is looked up only outside draw mode; a non-zero mode draws a vertical
        // line that far in from the right edge, using the width instead of the height.
        if(mode != 0 && !drawMode)
        {
            medial = (deviceRect.width * medial) / 100;
            path.moveTo(r - medial, u);
            path.lineTo(r - medial, b);
        } else
        {
            medial = (deviceRect.height * medial) / 100;
            path.moveTo(l, b - medial);
            path.lineTo(r, b - medial);
        }
        path.close();
        CombDivider t = new CombDivider(dr, color.toArgb(), 4.1666665f, path, 2, 1, null, null, null);
        // Only partial opacity is set on the element, as a fraction between 0 and 1.
        if (opacity!=100)
        {
            t.setOpacity(opacity/100.0);
            t.setMode(0);
        }
        result.addElement(t);

        AnnotDrawUtils.init();

        return result;
    }

    @Override
    public final boolean isHideable()
    {
        return true;
    }

    @Override
    public final boolean hitTest(int x, int y, boolean devCoords)
    {
        // With devCoords the handles are tested, otherwise the device rectangles; any rectangle
        // containing the point counts as a hit.
        Vector<XYRect> rects;
        if (devCoords)
            rects = super.getHandles();
        else
            rects = getDeviceRects();

        for(int i = 0, n = rects.size(); i < n; i++)
        {
            XYRect r = rects.elementAt(i);
            if(r.containsPoint(x, y))
                return true;
        }

        return false;
    }

    @Override
    protected String getContent()
    {
        // Emits a content stream: color RG only when hasAlpha is true, then the line width, the
        // /R0 graphics state for partial opacity, and one stroked line per quad rectangle.
        StringBuffer sb = new StringBuffer();
        Vector<XYRect> quadPoints = getQuadPoints();
        int size = quadPoints.size();

        if(color.hasAlpha())
        {
            sb.append(color.toString());
            sb.append(" RG\n");
        }

        sb.append(borderWidth);

        sb.append(" w\n");

        if (opacity != 100)
            sb.append("/R0 gs\n");

        for(int i = 0; i < size; i++)
        {
            XYRect r = quadPoints.elementAt(i);
            int startX;
            int endX;
            int startY;
            int endY;
            int extent;
            int mode = 0;
            if(wModes != null)
                mode = wModes.elementAt(i).intValue();
            int rcase = getRotationCase(mode);
            // Case 0 runs along the rectangle's y edge, case 1 along y+height with a negative
            // extent, case 2 along the right edge with a negative width, and case 3 along the left
            // edge with a positive width.
            if(rcase == 0)
            {
                startX = r.x;
                endX = startX + r.width;
                startY = r.y;
                endY = startY;
                extent = r.height;
            } else
                if(rcase == 1)
                {
                    startX = r.x;
                    endX = startX + r.width;
                    startY = r.y + r.height;
                    endY = startY;
                    extent = -r.height;
                } else
                    if(rcase == 2)
                    {
                        endX = r.x + r.width;
                        startY = r.y;
                        endY = r.height + startY;
                        extent = -r.width;
                        startX = endX;
                    } else
                        if(rcase == 3)
                        {
                            endX = r.x;
                            startY = r.y;
                            endY = r.height + startY;
                            extent = r.width;
                            startX = endX;
                        } else
                        {
                            extent = endY = startY = endX = startX = 0;
                        }
            int medial = 13;
            if(subtype == 12)
                medial = 43;
            int xoffset = 0;
            int yoffset = 0;
            // The line is shifted across the text by 13 or 43 percent of the extent: rectangle
            // (1000,2000,2000,500) in case 0 with 13 gives yoffset 65, a line from (1000,2065) to
            // (3000,2065).
            if(rcase == 2 || rcase == 3)
                xoffset = (extent * medial) / 100;
            else
                yoffset = (extent * medial) / 100;
            XYRect r2 = new XYRect(startX + xoffset, startY + yoffset, endX - startX, endY - startY);
            sb.append(formatHundredths(r2.x, 4));
            sb.append(' ');
            sb.append(formatHundredths(r2.y, 4));
            sb.append(" m\n");
            sb.append(formatHundredths(r2.x + r2.width, 4));
            sb.append(' ');
            sb.append(formatHundredths(r2.y + r2.height, 4));
            sb.append(" l\n");
            sb.append("S\n");
        }

        return sb.toString();
    }

    protected final int getRotationCase(int mode)
    {
        // For mode 0, rotations 0, 90, 180 and 270 give cases 0, 2, 1 and 3; for mode 1 they give
        // 2, 1, 3 and 0; any other mode or rotation gives 0.
        if((mode != 0 || rotate != 0) && (mode != 1 || rotate != 270))
        {
            if(mode == 0 && rotate == 180 || mode == 1 && rotate == 90)
                return 1;
            if(mode == 0 && rotate == 90 || mode == 1 && rotate == 0)
                return 2;
            return mode != 0 || rotate != 270 ? mode == 1 && rotate == 180 ? 3 : 0 : 3;
        } else
        {
            return 0;
        }
    }

    @Override
    protected final XYRect normalizedFirst(Vector<XYRect> list, float borderWidth)
    {
        // Returns the union of the normalized rectangles. With an empty list the borders keep
        // their start values, giving x and y at Integer.MAX_VALUE and a width and height that wrap
        // around to 1.
        int size = list.size();
        int leftBorder = 0x7fffffff;
        int topBorder = 0x7fffffff;
        int rightBorder = 0x80000000;
        int bottomBorder = 0x80000000;
        for(int i = 0; i < size; i++)
        {
            XYRect rect = normalizeRect(list.elementAt(i));
            leftBorder = Math.min(leftBorder, rect.x);
            topBorder = Math.min(topBorder, rect.y);
            rightBorder = Math.max(rightBorder, rect.x + rect.width);
            bottomBorder = Math.max(bottomBorder, rect.y + rect.height);
        }

        return new XYRect(leftBorder, topBorder, rightBorder - leftBorder, bottomBorder - topBorder);
    }
}
