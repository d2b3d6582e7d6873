/*
 * Models a PDF text (comment) annotation drawn as a fixed-size speech-bubble icon with three text
 * lines, both on screen and in saved PDF output. On screen, buildPaths turns the static coordinate
 * tables into Android paths through toPoints, transformPoints and buildPath, in that order. For
 * saving, getContent fills the colour into the static content stream. A static cache keyed by ARGB
 * colour holds appearance references shared by every instance. Instances read, reuse or replace
 * that cache in the constructors, setColor, writeBody, getAppearance, getLinkedRefs and
 * getLineStyle.
 */
package com.qo.android.am.pdflib.cpdf;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.qo.android.am.pdflib.app.Utils;
import com.qo.android.am.pdflib.pdf.PDFDict;
import com.qo.android.am.pdflib.pdf.PDFRef;
import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import unnamed.AnnotDrawElement;
import unnamed.AnnotDrawUtils;
import unnamed.PdfAnnotCollection;
import unnamed.AppearanceCacheEntry;
import unnamed.CombDivider;
import unnamed.PdfString;

public class PdfTextAnnot extends PdfMarkupAnnot implements Serializable {

    // PDF content stream of the comment icon; "%1" is replaced by the fill colour.
    private static String appearanceStream = "0 G\n%1 rg\n0 i\n0.60 w\n4 M\n1 j\n0 J\n[] 0 d\n19.62 7.52 m\n19.62 5.72 18.12 4.26 16.28 4.26 c\n9.07 4.25 l\n4.93 0.32 l\n6.03 4.26 l\n3.70 4.26 l\n1.86 4.26 0.36 5.72 0.36 7.52 c\n0.36 14.37 l\n0.36 16.17 1.86 17.63 3.70 17.63 c\n16.28 17.63 l\n18.12 17.63 19.62 16.17 19.62 14.37 c\n19.62 7.52 l\nh\nB\n0 g\n3.87 14.41 m\n3.70 14.41 3.57 14.28 3.57 14.11 c\n3.57 13.95 3.70 13.81 3.87 13.81 c\n16.10 13.81 l\n16.27 13.81 16.41 13.95 16.41 14.11 c\n16.41 14.28 16.27 14.41 16.10 14.41 c\n3.87 14.41 l\nh\nf\n3.87 11.23 m\n3.70 11.23 3.57 11.10 3.57 10.93 c\n3.57 10.76 3.70 10.63 3.87 10.63 c\n16.10 10.63 l\n16.27 10.63 16.41 10.76 16.41 10.93 c\n16.41 11.10 16.27 11.23 16.10 11.23 c\n3.87 11.23 l\nh\nf\n3.87 8.05 m\n3.70 8.05 3.57 7.91 3.57 7.75 c\n3.57 7.58 3.70 7.45 3.87 7.45 c\n12.84 7.45 l\n13.01 7.45 13.15 7.58 13.15 7.75 c\n13.15 7.91 13.01 8.05 12.84 8.05 c\n3.87 8.05 l\nh\nf";
    /**
     * Written as /Name only when non-null and non-empty; read from /Name only when it resolves to
     * a PdfString.
     */
    protected String iconName;
    /**
     * Set only when /Open resolves to the String "true"; written as "/Open true" only when set.
     */
    protected boolean open;
    // Path operations: 1 = moveTo, 2 = lineTo, 3 = cubicTo.
    private static int[] pathOpCodes = new int[]{1, 3, 2, 2, 2, 2, 3, 2, 3, 2, 3, 2};
    /**
     * Consumes 1+3+3+1+3+3+1 = 15 points, matching the 15 pairs in each lineNCoords table.
     */
    private static int[] shortPathOpCodes = new int[]{1, 3, 3, 2, 3, 3, 2};
    /**
     * Twenty x,y pairs in icon units, consumed exactly by pathOpCodes (1+3+4+3+1+3+1+3+1 = 20
     * points).
     */
    private static float[] mainPathCoords = new float[]{19.62F, 7.52F, 19.62F, 5.72F, 18.12F, 4.26F, 16.28F, 4.26F, 9.07F, 4.25F, 4.93F, 0.32F, 6.03F, 4.26F, 3.7F, 4.26F, 1.86F, 4.26F, 0.36F, 5.72F, 0.36F, 7.52F, 0.36F, 14.37F, 0.36F, 16.17F, 1.86F, 17.63F, 3.7F, 17.63F, 16.28F, 17.63F, 18.12F, 17.63F, 19.62F, 16.17F, 19.62F, 14.37F, 19.62F, 7.52F};
    private static float[] line1Coords = new float[]{3.87F, 14.41F, 3.7F, 14.41F, 3.57F, 14.28F, 3.57F, 14.11F, 3.57F, 13.95F, 3.7F, 13.81F, 3.87F, 13.81F, 16.1F, 13.81F, 16.27F, 13.81F, 16.41F, 13.95F, 16.41F, 14.11F, 16.41F, 14.28F, 16.27F, 14.41F, 16.1F, 14.41F, 3.87F, 14.41F};
    private static float[] line2Coords = new float[]{3.87F, 11.23F, 3.7F, 11.23F, 3.57F, 11.1F, 3.57F, 10.93F, 3.57F, 10.76F, 3.7F, 10.63F, 3.87F, 10.63F, 16.1F, 10.63F, 16.27F, 10.63F, 16.41F, 10.76F, 16.41F, 10.93F, 16.41F, 11.1F, 16.27F, 11.23F, 16.1F, 11.23F, 3.87F, 11.23F};
    private static float[] line3Coords = new float[]{3.87F, 8.05F, 3.7F, 8.05F, 3.57F, 7.91F, 3.57F, 7.75F, 3.57F, 7.58F, 3.7F, 7.45F, 3.87F, 7.45F, 12.84F, 7.45F, 13.01F, 7.45F, 13.15F, 7.58F, 13.15F, 7.75F, 13.15F, 7.91F, 13.01F, 8.05F, 12.84F, 8.05F, 3.87F, 8.05F};
    /**
     * Shared by all instances and transient, so it is not serialized. Entries put from a parsed
     * dictionary get kind 1; entries put by getAppearance get kind 2.
     */
    private static transient Hashtable<Integer, AppearanceCacheEntry> appearanceCache = new Hashtable();

    protected PdfTextAnnot(int annotPgNum, PDFDict annotDict, PDFRef annotRef, int fileStartOffset, int pdfVersion, PdfAnnotCollection anAnnotManager) throws Exception {
        super(annotPgNum, annotDict, annotRef, fileStartOffset, pdfVersion, anAnnotManager);
        this.type = 1;
        // Missing or differently typed values leave iconName null.
        Object obj = annotDict.getResolved("/Name");
        if (obj instanceof PdfString) {
            this.iconName = ((PdfString)obj).value;
        }

        obj = annotDict.getResolved("/Open");
        if (obj instanceof String) {
            this.open = ((String)obj).equals("true");
        }

        // A kind-1 entry is added only if no entry exists yet for this colour, so the first parsed
        // annotation of a colour supplies the shared appearance reference.
        Integer key = new Integer(this.color.toArgb());
        if (!appearanceCache.containsKey(key)) {
            appearanceCache.put(key, new AppearanceCacheEntry(this, this.appearanceRefs.getRootRef(), 1));
        }

    }

    /**
     * Builds a new annotation in memory rather than parsing one; its icon name defaults to
     * "Comment".
     */
    protected PdfTextAnnot(int pgNum, String txt1, Vector rect, int f, int pcode, String author, int clr, PdfAnnotCollection mngr) {
        super(pgNum, txt1, rect, f, pcode, author, clr, 0.0F, mngr);
        this.subtype = 1;
        this.flags = 28;
        this.iconName = "Comment";
    }

    /**
     * Builds the outline at the origin with the same scaling as on-screen drawing; the three text
     * lines are not included.
     */
    public static Path createIconPath() {
        PointF[] points = toPoints(mainPathCoords);
        transformPoints(points, new PointF(0.0F, 0.0F));
        return buildPath(pathOpCodes, points);
    }

    /**
     * Each op consumes points in order: moveTo and lineTo take one, cubicTo takes three (two
     * control points, then the end point). Any other op code is skipped without consuming a point.
     * The point array must hold at least as many points as the ops consume, or indexing fails.
     */
    private static Path buildPath(int[] ops, PointF[] points) {
        Path path = new Path();
        int n = ops.length;
        int ptIndex = 0;

        for(int i = 0; i < n; ++i) {
            if (ops[i] == 1) {
                path.moveTo(points[ptIndex].x, points[ptIndex].y);
                ++ptIndex;
            } else if (ops[i] == 2) {
                path.lineTo(points[ptIndex].x, points[ptIndex].y);
                ++ptIndex;
            } else if (ops[i] == 3) {
                path.cubicTo(points[ptIndex].x, points[ptIndex].y, points[ptIndex + 1].x, points[ptIndex + 1].y, points[ptIndex + 2].x, points[ptIndex + 2].y);
                ptIndex += 3;
            }
        }

        path.close();
        return path;
    }

    // Flips y inside the 18-unit icon box, scales the points and moves them to pos.
    private static void transformPoints(PointF[] points, PointF pos) {
        // Scale factor per icon unit; e.g. (19.62, 7.52) at pos (0,0) becomes about (81.75,
        // 43.67), since 18 - 7.52 = 10.48 and 10.48 × 4.1666665 ≈ 43.67.
        float k = 4.1666665F;
        int n = points.length;

        for(int i = 0; i < n; ++i) {
            float x = points[i].x;
            float y = 18.0F - points[i].y;
            points[i].x = pos.x + k * x + 0.0F * y;
            points[i].y = pos.y + 0.0F * x + k * y;
        }

    }

    private static PointF[] toPoints(float[] coords) {
        int index = 0;
        // An odd trailing value is ignored because of integer division.
        int n = coords.length / 2;
        PointF[] points = new PointF[n];

        for(int i = 0; i < n; ++i) {
            float x = coords[index++];
            float y = coords[index++];
            points[i] = new PointF(x, y);
        }

        return points;
    }

    public static void clearAppearanceCache() {
        // Removes only kind-2 entries (those made by getAppearance), so appearance refs taken from
        // parsed files stay shared.
        Iterator i = appearanceCache.values().iterator();

        while(i.hasNext()) {
            if (((AppearanceCacheEntry)i.next()).kind == 2) {
                i.remove();
            }
        }

    }

    @Override
    protected final int mapSubtype(int pcode) {
        return 1;
    }

    @Override
    public final XYPoint getCenter() {
        XYRect rect = this.getRect();
        // Returns the corner at x and y + height rather than the geometric centre.
        return new XYPoint(rect.x, rect.y + rect.height);
    }

    @Override
    public final XYRect getDeviceRect() {
        if (!this.hasDeviceRect()) {
            // An invalid page gives an empty rect, and nothing is stored, so the computation is
            // retried on the next call.
            if (!this.host.getDocument().isPageValid(this.pageNum)) {
                return new XYRect();
            }

            this.setDeviceRect(this.toDeviceRect(this.userRect));
        }

        return super.getDeviceRect();
    }

    @Override
    protected final XYRect toPageRect(XYRect r) {
        XYPoint pt = this.host.getDocument().toPagePoint(r.x, r.y, this.pageNum);
        // The page box has a fixed size of 2000 × 1800 and ends at the converted point, matching
        // the box used by getAppearance.
        return new XYRect(pt.x, pt.y - 1800, 2000, 1800);
    }

    @Override
    protected final XYRect normalizedFirst(Vector quadPoints, float zoom) {
        XYRect r1 = this.normalizeRect((XYRect)quadPoints.elementAt(0));
        XYRect r;
        // If the first rect is larger than 1×1, the icon is placed at its right edge. Otherwise
        // the 83×75 icon is centred on it; e.g. r1 = (100, 200, 0, 0) gives (59, 163, 83, 75).
        if (r1.width > 1 && r1.height > 1) {
            r = new XYRect(r1.x + r1.width, r1.y + r1.height / 4 - 75, 83, 75);
        } else {
            r = new XYRect(r1.x + r1.width / 2 - 41, r1.y + r1.height / 2 - 37, 83, 75);
        }

        return r;
    }

    @Override
    protected final String getSubtypeName() {
        return "Text";
    }

    @Override
    public final Vector<AnnotDrawElement> buildPaths(XYRect areaRect, int angle, boolean forScreen) {
        Vector<AnnotDrawElement> newPaths = new Vector();
        PointF[] points = toPoints(mainPathCoords);
        PointF pos = new PointF((float)areaRect.x, (float)areaRect.y);
        transformPoints(points, pos);
        Path path = buildPath(pathOpCodes, points);
        RectF bounds = new RectF();
        // The exact bounds of the outline are shared by all five elements as their area rect.
        path.computeBounds(bounds, true);
        XYRect _pr = rectOf(bounds.left, bounds.top, bounds.right, bounds.bottom, 1.25F);
        // The outline is added twice: first filled in the annotation colour (element 0, which
        // refreshColor recolours), then stroked in a fixed colour.
        newPaths.addElement(new CombDivider(_pr, this.color.toArgb(), 2.5F, path, 1, points.length, (String)null, (String)null, (String)null));
        newPaths.addElement(new CombDivider(_pr, -12303292, 2.5F, path, 2, points.length, (String)null, (String)null, (String)null));
        points = toPoints(line1Coords);
        transformPoints(points, pos);
        path = buildPath(shortPathOpCodes, points);
        newPaths.addElement(new CombDivider(_pr, -12303292, 2.5F, path, 1, points.length, (String)null, (String)null, (String)null));
        points = toPoints(line2Coords);
        transformPoints(points, pos);
        path = buildPath(shortPathOpCodes, points);
        newPaths.addElement(new CombDivider(_pr, -12303292, 2.5F, path, 1, points.length, (String)null, (String)null, (String)null));
        points = toPoints(line3Coords);
        transformPoints(points, pos);
        path = buildPath(shortPathOpCodes, points);
        newPaths.addElement(new CombDivider(_pr, -12303292, 2.5F, path, 1, points.length, (String)null, (String)null, (String)null));
        // Opacity is a percentage, so 50 becomes 0.5; 100 leaves elements at their default.
        if (this.opacity != 100) {
            for(int i = 0; i < newPaths.size(); ++i) {
                ((CombDivider)newPaths.elementAt(i)).setOpacity((double)this.opacity / 100.0D);
            }
        }

        AnnotDrawUtils.init();
        return newPaths;
    }

    @Override
    public final void setColor(int newClr) {
        super.setColor(newClr);
        // The colour changed, so the cache is looked up again: an entry for the new colour makes
        // its ref the only appearance ref; otherwise the refs are dropped.
        Integer k = new Integer(this.color.toArgb());
        if (appearanceCache.containsKey(k)) {
            AppearanceCacheEntry e = appearanceCache.get(k);
            this.appearanceRefs.setRefs(new PDFRef[]{e.ref});
        } else {
            this.appearanceRefs.setRefs((PDFRef[])null);
        }

    }

    @Override
    protected final void writeBody(DataOutputStream out) throws IOException {
        // Before the base body is written, a missing root appearance ref is filled from the shared
        // cache entry for this colour, if there is one.
        if (this.appearanceRefs.getRootRef() == null) {
            Integer k = new Integer(this.color.toArgb());
            if (appearanceCache.containsKey(k)) {
                this.appearanceRefs.setRootRef(appearanceCache.get(k).ref);
            }
        }

        super.writeBody(out);
        // These keys are written after the base dictionary body, so the base writer must leave the
        // dictionary open.
        if (this.iconName != null && this.iconName.length() > 0) {
            out.writeBytes("/Name");
            this.writer.writeStringLiteral(this.iconName, out);
        }

        if (this.open) {
            out.writeBytes("/Open true");
        }

    }

    @Override
    public final boolean isMovable() {
        return true;
    }

    @Override
    public final boolean hitTest(int x, int y, boolean onlyHandles) {
        // With onlyHandles, only the first handle is tested, not the others.
        return onlyHandles ? super.getHandles().elementAt(0).containsPoint(x, y) : this.getDeviceRect().containsPoint(x, y);
    }

    @Override
    public final boolean mergeFrom(PdfAnnot srcAnnot) {
        // Icon name and open state are copied only after the base merge succeeds; the cast assumes
        // the source is a text annotation.
        if (!super.mergeFrom(srcAnnot)) {
            return false;
        } else {
            PdfTextAnnot src = (PdfTextAnnot)srcAnnot;
            this.iconName = src.iconName;
            this.open = src.open;
            return true;
        }
    }

    @Override
    public final byte[] getAppearance(int n) throws IOException {
        byte[] result;
        // Only index 0 has a stream; any other index gives an empty array.
        if (n != 0) {
            result = new byte[0];
        } else {
            result = this.buildAppearanceStream(new XYRect(0, 0, 2000, 1800));
            // Overwrites any entry for this colour with a kind-2 entry, which clearAppearanceCache
            // can later remove.
            appearanceCache.put(new Integer(this.color.toArgb()), new AppearanceCacheEntry(this, this.appearanceRefs.getRootRef(), 2));
        }

        return result;
    }

    @Override
    public final PDFRef[] getLinkedRefs() {
        // Returns null when a shared cached appearance exists for this colour; otherwise returns
        // the base refs.
        return appearanceCache.containsKey(new Integer(this.color.toArgb())) ? null : super.getLinkedRefs();
    }

    @Override
    protected final int mapSubtype2(int pcode) {
        return 1;
    }

    @Override
    protected final XYRect toDeviceRect(XYRect pr) {
        XYPoint pt = this.host.getDocument().toDevicePoint(pr.x, pr.y + pr.height, this.pageNum);
        // The device size is fixed at 83×75 whatever the zoom, anchored at the page point pr.y +
        // pr.height.
        return new XYRect(pt.x, pt.y, 83, 75);
    }

    @Override
    protected final String getContent() {
        // Replaces the placeholder with the colour's string form, which must be valid PDF fill
        // operands for "rg".
        return Utils.replaceAll(appearanceStream, "%1", this.color.toString());
    }

    @Override
    protected final boolean needsAppearance() {
        return false;
    }

    @Override
    protected final void refreshColor() {
        // Only element 0 takes the annotation colour, matching buildPaths; every element receives
        // the opacity.
        int n = this.paths.size();
        if (n > 0) {
            this.paths.elementAt(0).nativeColor = this.color.toArgb();
            double opacity = (double)this.opacity / 100.0D;

            for(int i = 0; i < n; ++i) {
                this.paths.elementAt(i).setOpacity(opacity);
            }
        }

    }

    @Override
    public final int getLineStyle() {
        // Returns 0 whenever a cached entry exists for the colour; otherwise returns the index
        // held by appearanceRefs.
        return appearanceCache.containsKey(new Integer(this.color.toArgb())) ? 0 : this.appearanceRefs.getIndex();
    }
}
