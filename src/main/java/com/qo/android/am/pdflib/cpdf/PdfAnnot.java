/*
 * Models one PDF annotation on a page, either created fresh from device-space rectangles through
 * create or loaded from an annotation dictionary through fromDict, with both factories picking a
 * subclass by a numeric code. The two codes differ: type is the code the caller passes to create,
 * while subtype is derived from the /Subtype name. An annotation keeps a user-space rectangle in
 * hundredths of a unit (userRect) and a cached device-space rectangle (devRect), and converts
 * between them through the host document. Edits go through setters that rebuild the cached draw
 * paths and call setDirty, which records the change with the host. toPdfBytes then writes the
 * object back out, using writeBody and the writer bound by the dictionary constructor or bindRef.
 */
package com.qo.android.am.pdflib.cpdf;

import android.util.Log;

import com.qo.android.am.pdflib.pdf.PDFDict;
import com.qo.android.am.pdflib.pdf.PDFRef;
import com.qo.android.am.pdflib.render.XYPoint;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Vector;

import unnamed.AnnotDrawElement;
import unnamed.AnnotDrawGroup;
import unnamed.AnnotDrawUtils;
import unnamed.FontHolder;
import unnamed.FontRegistry;
import unnamed.IoUtils;
import unnamed.ObjectStore;
import unnamed.PdfAnnotCollection;
import unnamed.PdfArray2;
import unnamed.PdfString;
import unnamed.PdfStringWriter;

public class PdfAnnot implements Serializable {

    /**
     * Cuts Float.toString(f) to at most precision digits after the point, stopping early once two
     * zeros in a row are seen and dropping that zero run, but keeps at least one digit after the
     * point. For example, 3.1005f with precision 4 reads '1','0','0', breaks after the second zero
     * and yields "3.1". For 1.0f it backs up to the point, then steps forward one place, giving
     * "1.0".
     */
    protected static String trimFloat(float f, int precision) {
        int c;
        String s = Float.toString(f);
        int len = s.length();
        int byPt = s.indexOf('.') + 1;
        int last = Math.min(len, byPt + precision);
        int digits = 0;
        int position = byPt;
        while (position < last) {
            c = s.charAt(position++);
            if (c == '0') {
                if (++digits == 2) {
                    break;
                }
            } else {
                digits = 0;
            }
        }
        // Removes the run of trailing zeros counted so far, so that "2.50" becomes "2.5".
        position -= digits;
        // Without this step an all-zero fraction would leave a bare "2." behind.
        if (position == byPt) {
            position++;
        }
        return s.substring(0, position);
    }

    /**
     * Formats a value held in hundredths, dropping a ".0" tail. For example, 250 gives "2.5" and
     * 300 gives "3.0", which becomes "3".
     */
    public static String formatFixed(int f) {
        String result = formatHundredths(f, 4);
        if (result.endsWith(".0"))
            result = result.substring(0, result.indexOf('.'));
        return result;
    }

    /**
     * Same trimming as trimFloat, then strips a trailing ".0", so 4.0f gives "4".
     */
    public static String formatFloat(float f, int max) {
        String s = trimFloat(f, max);
        if (s.endsWith(".0"))
            s = s.substring(0, s.indexOf('.'));
        return s;
    }

    /**
     * Turns a count of hundredths into decimal text, so 12345 gives "123.45". Exactly 100 is
     * answered directly with "1.0".
     */
    protected static String formatHundredths(int hundredths, int max) {
        if (hundredths == 100)
            return "1.0";
        float f = ((float) hundredths) / 100.0f;
        return trimFloat(f, max);
    }

    /**
     * Builds the integer bounding box of the segment from (x1,y1) to (x2,y2), padded by width on
     * every side. Each extent is the span plus 1, plus 0.5, plus twice the width, then truncated.
     * For example, x1=10, x2=4, width=2 gives x=2 and width=(int)(1+6+0.5+4)=11.
     */
    protected static XYRect rectOf(float x1, float y1, float x2, float y2, float width) {
        XYRect rect = new XYRect();
        if (x1 < x2) {
            rect.x = (int) (x1 - width);
            rect.width = (int) (1 + (x2 - x1) + 0.5F + (2 * width));
        } else {
            rect.x = (int) (x2 - width);
            rect.width = (int) (1 + (x1 - x2) + 0.5F + (2 * width));
        }
        if (y1 < y2) {
            rect.y = (int) (y1 - width);
            rect.height = (int) (1 + (y2 - y1) + 0.5F + (2 * width));
        } else {
            rect.y = (int) (y2 - width);
            rect.height = (int) (1 + (y1 - y2) + 0.5F + (2 * width));
        }
        return rect;
    }

    /**
     * Returns a new rectangle with non-negative width and height, moving the origin to the lower
     * edge wherever an extent was negative. For example, x=10, width=-4 becomes x=6, width=4.
     */
    public static XYRect normalizeRect(XYRect r) {
        XYRect rect;
        if (r.width >= 0 && r.height >= 0) {
            rect = new XYRect(r);
        } else {
            rect = new XYRect();
            if (r.width >= 0) {
                rect.x = r.x;
                rect.width = r.width;
            } else {
                rect.x = r.x + r.width;
                rect.width = -r.width;
            }
            if (r.height >= 0) {
                rect.y = r.y;
                rect.height = r.height;
            } else {
                rect.y = r.y + r.height;
                rect.height = -r.height;
            }
        }
        return rect;
    }

    /**
     * Reads fixed character positions after skipping the first two characters: year at 2–5, then
     * two digits each for month, day, hour, minute and second. A shorter string or non-digits
     * throw. The month is decremented because GregorianCalendar months start at 0, and the
     * calendar uses the default time zone.
     */
    public static long parseDate(String dateString) {
        int year = Integer.parseInt(dateString.substring(2, 6));
        int month = Integer.parseInt(dateString.substring(6, 8)) - 1;
        int date = Integer.parseInt(dateString.substring(8, 10));
        int hourOfDay = Integer.parseInt(dateString.substring(10, 12));
        int minute = Integer.parseInt(dateString.substring(12, 14));
        int second = Integer.parseInt(dateString.substring(14, 16));
        GregorianCalendar gregorianCalendar = new GregorianCalendar(year, month, date, hourOfDay, minute, second);
        return gregorianCalendar.getTimeInMillis();
    }

    /**
     * Creates a new annotation of the given type on a page.
     */
    public static PdfAnnot create(int type, String subject, String author, Vector rects, Vector<Integer> indices, int pageNum,
            int color, int textAttribute, float borderWidth, PdfAnnotCollection host) {
        // A page whose rotation cannot be read still gets an annotation; it is created with
        // rotation 0.
        int rotation = 0;
        try {
            rotation = host.getDocument().getPageRotation(pageNum);
        } catch (Exception e) {
            // the page rotation stays 0
        }
        PdfAnnot annot;
        // These type codes belong to the caller and are not the subtype codes that fromDict
        // derives. Types 3 and 4 share one class, and any unlisted type gets a plain PdfAnnot with
        // color 0.
        switch (type) {
            case 1:
                annot = new PdfTextAnnot(type, subject, rects, rotation, pageNum, author, color, host);
                break;
            case 2:
                annot = new PdfHighlightAnnot(type, subject, rects, indices, rotation, pageNum, author, color, host);
                break;
            case 3:
                annot = new PdfTextMarkupAnnot(type, subject, rects, indices, rotation, pageNum, author, color, host);
                break;
            case 4:
                annot = new PdfTextMarkupAnnot(type, subject, rects, indices, rotation, pageNum, author, color, host);
                break;
            case 7:
                annot = new PdfTextBoxAnnot(type, subject, rects, rotation, pageNum, author, textAttribute, color, borderWidth, host);
                break;
            case 10:
            case 11:
                annot = new PdfLineAnnot(type, subject, rects, rotation, pageNum, author, color, borderWidth, host);
                break;
            case 12:
            case 13:
                annot = new PdfDrawingAnnot(type, subject, rects, rotation, pageNum, author, color, borderWidth, host);
                break;
            case 18:
                annot = new PdfInkAnnot(type, subject, rects, indices, rotation, pageNum, author, color, borderWidth, host);
                break;
            default:
                annot = new PdfAnnot(type, subject, rects, rotation, pageNum, author, 0, borderWidth, host);
                break;
        }
        return annot;
    }

    /**
     * Creates the annotation described by a PDF annotation dictionary.
     */
    public static PdfAnnot fromDict(PDFDict dict, PDFRef ref, int rotation, int pageNum, PdfAnnotCollection host) throws Exception {
        // The subtype is resolved rather than read raw, so an indirect reference to the name still
        // works.
        Object subtypeObj = dict.getResolved("/Subtype");
        int subtype;
        // Matching is by prefix, so any name that begins with "/Text" maps to 1. "/Link" is tested
        // before "/Line" and "/Polygon" before "/PolyLine", but neither pair can collide on a
        // prefix. A value that is not a name, or a name that is not listed, gives 0.
        if (subtypeObj instanceof String && ((String) subtypeObj).startsWith("/")) {
            String name = (String) subtypeObj;
            if (name.startsWith("/Text")) {
                subtype = 1;
            } else if (name.startsWith("/Link")) {
                subtype = 2;
            } else if (name.startsWith("/FreeText")) {
                subtype = 3;
            } else if (name.startsWith("/Line")) {
                subtype = 4;
            } else if (name.startsWith("/Square")) {
                subtype = 5;
            } else if (name.startsWith("/Circle")) {
                subtype = 6;
            } else if (name.startsWith("/Polygon")) {
                subtype = 7;
            } else if (name.startsWith("/PolyLine")) {
                subtype = 8;
            } else if (name.startsWith("/Highlight")) {
                subtype = 9;
            } else if (name.startsWith("/Underline")) {
                subtype = 10;
            } else if (name.startsWith("/Squiggly")) {
                subtype = 11;
            } else if (name.startsWith("/StrikeOut")) {
                subtype = 12;
            } else if (name.startsWith("/Popup")) {
                subtype = 16;
            } else if (name.startsWith("/Stamp")) {
                subtype = 13;
            } else if (name.startsWith("/Caret")) {
                subtype = 14;
            } else if (name.startsWith("/Ink")) {
                subtype = 15;
            } else if (name.startsWith("/FileAttachment")) {
                subtype = 17;
            } else if (name.startsWith("/Sound")) {
                subtype = 18;
            } else if (name.startsWith("/Movie")) {
                subtype = 19;
            } else if (name.startsWith("/Widget")) {
                subtype = 20;
            } else if (name.startsWith("/Screen")) {
                subtype = 21;
            } else if (name.startsWith("/PrinterMark")) {
                subtype = 22;
            } else if (name.startsWith("/TrapNet")) {
                subtype = 23;
            } else if (name.startsWith("/Watermark")) {
                subtype = 24;
            } else if (name.startsWith("/Redact")) {
                subtype = 26;
            } else if (name.startsWith("/3D")) {
                subtype = 25;
            } else {
                subtype = 0;
            }
        } else {
            subtype = 0;
        }
        PdfAnnot annot;
        // Only some subtypes have their own class. Link (2), Popup (16) and the codes 17–19 and
        // 21–26 fall through to the base class, as does 0.
        switch (subtype) {
            case 1:
                annot = new PdfTextAnnot(subtype, dict, ref, rotation, pageNum, host);
                break;
            case 3:
                annot = new PdfTextBoxAnnot(subtype, dict, ref, rotation, pageNum, host);
                break;
            case 4:
                annot = new PdfLineAnnot(subtype, dict, ref, rotation, pageNum, host);
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                annot = new PdfDrawingAnnot(subtype, dict, ref, rotation, pageNum, host);
                break;
            case 9:
                annot = new PdfHighlightAnnot(subtype, dict, ref, rotation, pageNum, host);
                break;
            case 10:
            case 11:
            case 12:
                annot = new PdfTextMarkupAnnot(subtype, dict, ref, rotation, pageNum, host);
                break;
            case 13:
            case 14:
                annot = new PdfMarkupAnnot(subtype, dict, ref, rotation, pageNum, host);
                break;
            case 15:
                annot = new PdfInkAnnot(subtype, dict, ref, rotation, pageNum, host);
                break;
            case 20:
                annot = new PdfWidgetAnnot(subtype, dict, ref, rotation, pageNum, host);
                break;
            default:
                annot = new PdfAnnot(subtype, dict, ref, rotation, pageNum, host);
                break;
        }
        return annot;
    }

    /**
     * Holds /NM as read; it is written back only when not empty.
     */
    protected String annotName;

    protected String author;

    /**
     * Cached device-space rectangle; while it is null, getDeviceRect computes it from userRect and
     * getRect returns userRect unchanged.
     */
    private XYRect devRect;

    protected PdfColor color;

    /**
     * Never null after either constructor; writeBody calls length() on it.
     */
    String contents;

    /**
     * Bit set copied from /F. Bit 512 makes setContents ignore edits, and bits 2 and 0x20 feed
     * isReadOnly.
     */
    protected int flags;

    protected float borderWidth;

    protected int borderStyle;

    /**
     * Milliseconds since the epoch, as is modifiedDate.
     */
    protected long creationDate;

    protected long modifiedDate;

    protected int opacity;

    protected PDFRef parentRef;

    /**
     * Code derived from the /Subtype name in fromDict; isMarkup tests it.
     */
    protected int subtype;

    String subject;

    protected PDFRef popupRef;

    /**
     * Bit set: 1 means selected, 2 modified and 4 hidden, as read by isSelected, isModified and
     * isHidden.
     */
    protected int state;

    /**
     * Indirect object number and generation. toPdfBytes and mergeFrom dereference it, so it must
     * be bound first.
     */
    protected PDFRef ref;

    protected int type;

    /**
     * User-space rectangle whose coordinates are stored in hundredths (72.5 is kept as 7250), as
     * produced by readRect and written back by writeRect.
     */
    protected XYRect userRect;

    public int pageNum;

    protected int groupNum;

    public int rotate;

    /**
     * The transient fields are left out of Java serialization. setHost restores host, and bindRef
     * restores xref and writer.
     */
    public transient ObjectStore xref;

    protected transient PdfStringWriter writer;

    /**
     * Cached draw elements for the current geometry; getPaths rebuilds them on demand when empty.
     */
    protected transient Vector<AnnotDrawElement> paths = new Vector<AnnotDrawElement>();

    public transient PdfAnnotCollection host;

    /**
     * Constructor for a new annotation. It leaves ref, xref and writer unset until bindRef, and
     * starts with state 3, so the annotation is both selected and modified.
     */
    protected PdfAnnot(int type, String subject, Vector rectangles, int pageRotation, int pageNum, String author, int color, float borderWidth,
            PdfAnnotCollection host) {
        this.type = type;
        this.host = host;
        // mapSubtype is overridable and runs inside the constructor, before any subclass fields
        // are initialized.
        subtype = mapSubtype(type);
        this.subject = subject;
        this.author = author;
        contents = "";
        this.color = new PdfColor(color);
        opacity = 100;
        this.borderWidth = borderWidth;
        rotate = pageRotation;
        this.pageNum = pageNum;
        // Only the first rectangle is used for the bounds, so an empty vector throws here.
        XYRect rect = normalizedFirst(rectangles, this.borderWidth);
        setDeviceRect(rect);

        creationDate = System.currentTimeMillis();
        modifiedDate = System.currentTimeMillis();
        flags = 4;
        state = 3;
    }

    /**
     * Constructor for an annotation loaded from a dictionary. It throws when /Rect is not a
     * four-element array, and each optional key keeps its default when it is missing or of the
     * wrong type.
     */
    protected PdfAnnot(int subtype, PDFDict dict, PDFRef ref, int rotation, int pageNum, PdfAnnotCollection host) throws Exception {
        String temp;
        this.host = host;
        this.ref = ref;
        xref = dict.getXref();
        // The writer is keyed to this object's number and generation, which PdfStringWriter takes
        // as input when emitting strings.
        writer = new PdfStringWriter(xref, ref.getNum(), ref.getGen());
        this.subtype = subtype;

        this.rotate = rotation;
        this.pageNum = pageNum;
        opacity = 100;
        state = 0;

        type = 0;

        // Paths built later are stamped with this group number, so every element of one annotation
        // shares its object number.
        groupNum = ref.getNum();

        Object contentsObj = dict.getResolved("/Contents");
        if (contentsObj instanceof PdfString) {
            contents = ((PdfString) contentsObj).value;
            contents = IoUtils.decodeTextString(contents);
        } else {
            contents = "";
        }

        contentsObj = dict.getResolved("/M");
        if (contentsObj instanceof PdfString) {
            String dateString = ((PdfString) contentsObj).value;
            modifiedDate = parseDate(dateString);
        }

        contentsObj = dict.getResolved("/Subj");
        if (contentsObj instanceof PdfString) {
            subject = ((PdfString) contentsObj).value;
            subject = IoUtils.decodeTextString(subject);
        }

        // Must run before the device conversion below, which reads userRect.
        userRect = readRect(dict, "/Rect");

        // When the page is not valid, devRect stays null and getDeviceRect resolves it later.
        if (this.host.getDocument().isPageValid(this.pageNum))
            setDeviceRect(normalizeRect(toDeviceRect(userRect)));

        contentsObj = dict.getResolved("/C");
        if (contentsObj instanceof PdfArray2) {
            PdfArray2 colorArray = (PdfArray2) contentsObj;
            double r = 0.0;
            contentsObj = colorArray.get(0);
            if (contentsObj instanceof Number)
                r = ((Number) contentsObj).doubleValue();

            double g = 0.0;
            contentsObj = colorArray.get(1);
            if (contentsObj instanceof Number)
                g = ((Number) contentsObj).doubleValue();

            double b = 0.0;
            contentsObj = colorArray.get(2);
            if (contentsObj instanceof Number)
                b = ((Number) contentsObj).doubleValue();

            // A three-entry array is taken as RGB and a one-entry array as gray. Any other count
            // leaves color unset, so the fallback below sets it to 0.
            int count = colorArray.items.size();
            if (count == 3)
                color = new PdfColor(r, g, b);
            else if (count == 1)
                color = new PdfColor(r, r, r);
        }

        // Fix missing colors
        if (color == null)
            color = new PdfColor(0);

        // /P and /Popup are read raw to keep the references themselves, which writeBody writes
        // back unchanged.
        contentsObj = dict.getRaw("/P");
        if (contentsObj instanceof PDFRef)
            parentRef = (PDFRef) contentsObj;

        contentsObj = dict.getRaw("/Popup");
        if (contentsObj instanceof PDFRef)
            popupRef = (PDFRef) contentsObj;

        contentsObj = dict.getResolved("/NM");
        if (contentsObj instanceof PdfString)
            annotName = ((PdfString) contentsObj).value;

        contentsObj = dict.getResolved("/F");
        if (contentsObj instanceof Integer)
            flags = ((Integer) contentsObj).intValue();

        // Defaults used when neither /BS nor a usable /Border entry is present.
        borderWidth = 1.0f;
        borderStyle = 1;
        contentsObj = dict.getResolved("/BS");
        if (contentsObj instanceof PDFDict) {
            // dict is replaced only in this branch, so the /Border lookup in the else branch still
            // reads the annotation dictionary itself.
            dict = (PDFDict) contentsObj;
            contentsObj = dict.getResolved("/W");
            if (contentsObj instanceof Number)
                borderWidth = (float) ((Number) contentsObj).doubleValue();

            contentsObj = dict.getResolved("/S");
            if (contentsObj instanceof String) {
                temp = (String) contentsObj;
                // "/S" and "/D" both map to style 1, as does any unknown name.
                if (temp.equals("/S") || temp.equals("/D"))
                    borderStyle = 1;
                else if (temp.equals("/B"))
                    borderStyle = 3;
                else if (temp.equals("/I"))
                    borderStyle = 4;
                else if (temp.equals("/U"))
                    borderStyle = 5;
                else
                    borderStyle = 1;
            }
        } else {
            // Without /BS the border width comes from the /Border array
            contentsObj = dict.getResolved("/Border");

            if (contentsObj instanceof PdfArray2) {
                PdfArray2 borderArray = (PdfArray2) contentsObj;
                if (borderArray.items.size() >= 3) {

                    contentsObj = borderArray.get(2);
                    if (contentsObj instanceof Number)
                        borderWidth = (float) ((Number) contentsObj).doubleValue();

                    // A fourth /Border entry that is not an array sets the width to 0, even after
                    // element 2 supplied one.
                    if (borderArray.items.size() >= 4) {
                        contentsObj = borderArray.get(3);
                        if (!(contentsObj instanceof PdfArray2))
                            borderWidth = 0.0f;
                    }
                }
            }
        }
    }

    public PDFRef getAltRef() {
        return null;
    }

    public ArrayList<FontHolder> getExtraEntries() {
        return null;
    }

    public Vector<XYRect> getDeviceRects() {
        return null;
    }

    public Vector<AnnotDrawElement> buildPaths(XYRect rect, int index, boolean flag) {
        return null;
    }

    public final PdfStringWriter getWriter() {
        return writer;
    }

    public void reset() {
    }

    public void applyScale(float scale) {
    }

    /**
     * Replaces the color, recolors the existing paths and then marks the annotation modified,
     * which needs a host.
     */
    public void setColor(int rgbColor) {
        color = new PdfColor(rgbColor);
        refreshColor();
        setDirty(true);
    }

    public PdfColor getColor() {
        return color;
    }

    public final PDFRef getRef() {
        return ref;
    }

    /**
     * Center of the user-space rectangle, with integer halving: x=0 and width=5 give 2.
     */
    public XYPoint getCenter() {
        XYPoint point = new XYPoint();
        XYRect rect = getRect();
        point.x = rect.x + rect.width / 2;
        point.y = rect.y + rect.height / 2;
        return point;
    }

    /**
     * @return rectangle in device space
     */
    public XYRect getDeviceRect() {
        // Computes the cache once from userRect when none is set. Unlike toDeviceRect, it adds 1
        // to each extent. An invalid page yields an empty rectangle without filling the cache, so
        // a later call tries again.
        if (devRect == null) {
            if (!host.getDocument().isPageValid(pageNum))
                return new XYRect();
            FontRegistry document = host.getDocument();
            XYPoint ptA = document.toDevicePoint(userRect.x, userRect.y, pageNum);
            XYPoint ptB = document.toDevicePoint(userRect.x + userRect.width, userRect.y + userRect.height, pageNum);
            devRect = new XYRect(ptA.x, ptA.y, ptB.x - ptA.x + 1, ptB.y - ptA.y + 1);
            devRect = normalizeRect(devRect);
        }
        // Returns a new rectangle rather than the cached one, so callers cannot move the cache.
        return new XYRect(devRect);
    }

    /**
     * Binds the object reference and store. A null ref also clears the writer, so writeBody and
     * toPdfBytes cannot run until a ref is bound again.
     */
    public final void bindRef(PDFRef objRef, ObjectStore xref) {
        this.ref = objRef;
        this.xref = xref;

        if (ref != null) {
            writer = new PdfStringWriter(this.xref, ref.getNum(), ref.getGen());
        } else {
            writer = null;
        }
    }

    /**
     * Takes a device-space rectangle in any orientation, then rebuilds the paths and flags the
     * change.
     */
    public void setRect(XYRect r) {
        setDeviceRect(normalizeRect(r));
        rebuildPaths();
        setDirty(true);
    }

    /**
     * Writes the dictionary entries between "<<" and ">>" of the object; toPdfBytes supplies the
     * delimiters.
     */
    protected void writeBody(DataOutputStream stream) throws IOException {
        stream.writeBytes("/Type/Annot");
        stream.writeBytes("/Subtype/");
        stream.writeBytes(getSubtypeName());

        // getRect gives user space, so a moved devRect is converted back before it is written.
        XYRect rect = getRect();
        writeRect(stream, "/Rect", rect);

        if (modifiedDate != 0) {
            stream.writeBytes("/M");
            // The modification time is written through the writer as a number literal of
            // milliseconds.
            writer.writeNumberLiteral(modifiedDate, stream);
        }

        if (annotName != null && annotName.length() > 0) {
            stream.writeBytes("/NM");
            writer.writeStringLiteral(annotName, stream);
        }

        // The color is written only when hasAlpha reports true.
        if (color.hasAlpha()) {
            stream.writeBytes("/C");
            stream.writeBytes(color.toPdfString());
        }

        if (flags != 0) {
            // The trailing space keeps the integer apart from the /F name.
            stream.writeBytes("/F ");
            stream.writeBytes(Integer.toString(flags));
        }

        String temp = contents;
        if (temp.length() > 0) {
            stream.writeBytes("/Contents");
            writer.writeStringLiteral(temp, stream);
        }

        if (parentRef != null) {
            stream.writeBytes("/P ");
            stream.writeBytes(parentRef.toString());
        }

        if (popupRef != null) {
            stream.writeBytes("/Popup ");
            stream.writeBytes(popupRef.toString());
        }
    }

    /**
     * Base mapping from a caller's type code to a subtype is always 0.
     */
    protected int mapSubtype(int type) {
        return 0;
    }

    /**
     * Writes /Rect-style "[x1 y1 x2 y2]" text from hundredths. For example, x=7250 and width=100
     * produce "72.5" and "73".
     */
    protected void writeRect(DataOutputStream stream, String id, XYRect rect) throws IOException {
        stream.writeBytes(id);
        stream.write('[');
        stream.writeBytes(formatHundredths(rect.x, 4));
        stream.write(' ');
        stream.writeBytes(formatHundredths(rect.y, 4));
        stream.write(' ');
        stream.writeBytes(formatHundredths(rect.x + rect.width, 4));
        stream.write(' ');
        stream.writeBytes(formatHundredths(rect.y + rect.height, 4));
        stream.write(']');
    }

    public final void setContents(String text) {
        // Edits are ignored when flag bit 512 is set. A null from decodeTextString becomes an
        // empty string, keeping contents non-null.
        if ((flags & 512) == 0) {
            contents = IoUtils.decodeTextString(text);
            if (contents == null)
                contents = "";
            rebuildPaths();
            setDirty(true);
        }
    }

    /**
     * Builds the same "[x1 y1 x2 y2]" text as writeRect, but into a StringBuffer.
     */
    protected void appendRect(StringBuffer ss, String id, XYRect rect) {
        ss.append(id);
        ss.append('[');
        ss.append(formatHundredths(rect.x, 4));
        ss.append(' ');
        ss.append(formatHundredths(rect.y, 4));
        ss.append(' ');
        ss.append(formatHundredths(rect.x + rect.width, 4));
        ss.append(' ');
        ss.append(formatHundredths(rect.y + rect.height, 4));
        ss.append(']');
    }

    public void setRects(Vector<XYRect> rects) {
    }

    public final void setHost(PdfAnnotCollection newHost) {
        host = newHost;
    }

    /**
     * Utility method, used by derived classes to update the internal paths
     * 
     * @param path
     */
    public void addPath(AnnotDrawElement path) {
        paths.addElement(path);
    }

    /**
     * Setting dirty raises the modified bit, stamps the modification time and registers this
     * annotation with the host. Clearing it drops both the selected and modified bits (mask 3),
     * leaves the hidden bit, and unregisters it.
     */
    public void setDirty(boolean dirty) {
        if (dirty) {
            state |= 2;
            modifiedDate = System.currentTimeMillis();
            host.updateModified(this);
        } else {
            state &= ~3;
            host.removeModified(this);
        }
    }

    public void setRefs(PDFRef[] refs) {
    }

    public boolean isMovable() {
        return false;
    }

    public boolean hitTest(int x, int y, boolean transform) {
        // A call asking for transformed coordinates never hits. Otherwise x and y are tested
        // against the device rectangle.
        return transform ? false : getDeviceRect().containsPoint(x, y);
    }

    /**
     * Copies editable state from another instance of the same object, and returns false when the
     * refs differ. The rectangles and color are assigned by reference, so both annotations then
     * share those objects. Flags, name, popup and paths are not copied.
     */
    public boolean mergeFrom(PdfAnnot savedVersion) {
        boolean isTheSame = ref.equals(savedVersion.ref);
        if (!isTheSame)
            return false;

        String dbg = "contents=" + contents + "; new contents=" + savedVersion.contents;
        Log.d("mergeEdits", dbg);

        author = savedVersion.author;
        contents = savedVersion.contents;
        subject = savedVersion.subject;
        devRect = savedVersion.devRect;
        userRect = savedVersion.userRect;
        color = savedVersion.color;
        opacity = savedVersion.opacity;
        borderWidth = savedVersion.borderWidth;
        borderStyle = savedVersion.borderStyle;
        modifiedDate = savedVersion.modifiedDate;
        state = savedVersion.state;

        return true;
    }

    /**
     * Serializes this annotation into a PDF indirect object.
     * 
     * @return the bytes of the object
     * @throws IOException
     */
    public final byte[] toPdfBytes() throws IOException {
        // The result has the shape "num gen obj\n<<…>>\nendobj\n", with writeBody filling the
        // dictionary.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream stream = new DataOutputStream(bos);

        stream.writeBytes(Integer.toString(ref.getNum()));
        stream.write(' ');
        stream.writeBytes(Integer.toString(ref.getGen()));
        stream.writeBytes(" obj\n");
        stream.writeBytes("<<");

        writeBody(stream);

        stream.writeBytes(">>\n");
        stream.writeBytes("endobj\n");

        // Closing a ByteArrayOutputStream keeps its buffer readable, so toByteArray still returns
        // the written bytes.
        stream.flush();
        stream.close();
        bos.flush();
        bos.close();

        return bos.toByteArray();
    }

    public byte[] getAppearance(int rotation) throws IOException {
        return new byte[0];
    }

    public PDFRef[] getLinkedRefs() {
        return null;
    }

    public final int getPageNum() {
        return pageNum;
    }

    public PdfColor getDefaultColor() {
        PdfColor pdfColor = new PdfColor(0);
        return pdfColor;
    }

    public final PDFRef getPopupRef() {
        return popupRef;
    }

    /**
     * 
     * @return rectangle in user space
     */
    public XYRect getRect() {
        // Returns user space. When a device rectangle exists it is the source, so moves and
        // resizes are reflected.
        return devRect == null ? userRect : toPageRect(devRect);
    }

    /**
     * Maps both corners through the document and normalizes the result, because the axes may flip
     * between spaces.
     */
    protected XYRect toPageRect(XYRect r) {
        FontRegistry ref = host.getDocument();
        XYPoint ptA = ref.toPagePoint(r.x, r.y, pageNum);
        XYPoint ptB = ref.toPagePoint(r.x + r.width, r.y + r.height, pageNum);
        XYRect rect = normalizeRect(new XYRect(ptA.x, ptA.y, ptB.x - ptA.x, ptB.y - ptA.y));
        return rect;
    }

    /**
     * Inverse of toPageRect, without the +1 that getDeviceRect adds to each extent.
     */
    protected XYRect toDeviceRect(XYRect r) {
        FontRegistry ref = host.getDocument();
        XYPoint ptA = ref.toDevicePoint(r.x, r.y, pageNum);
        XYPoint ptB = ref.toDevicePoint(r.x + r.width, r.y + r.height, pageNum);
        XYRect rect = normalizeRect(new XYRect(ptA.x, ptA.y, ptB.x - ptA.x, ptB.y - ptA.y));
        return rect;
    }

    public final String getContents() {
        return contents;
    }

    public Vector<XYRect> getHandles() {
        return null;
    }

    public final float getBorderWidth() {
        return borderWidth;
    }

    /**
     * Only sets the hidden bit; it does not mark the annotation modified.
     */
    public final void setHidden() {
        state |= 4;
    }

    public void setStyle(int style) {
    }

    public PDFRef[] getRefsList() {
        return null;
    }

    /**
     * Stores a new XYRect built from rect, so the object is not the caller's.
     */
    public final void setDeviceRect(XYRect rect) {
        this.devRect = new XYRect(rect);
    }

    public void setParentRefs(PDFRef[] refs) {
    }

    /**
     * Each coordinate becomes hundredths by adding 0.5 and truncating; 72.5 becomes 7250. A
     * non-numeric entry counts as 0. The width and height include the end point, so [0 0 10 10]
     * gives width 1001.
     */
    protected XYRect readRect(PDFDict dict, String prop) throws Exception {
        Object rectObject = dict.getResolved(prop);
        if (!(rectObject instanceof PdfArray2) || ((PdfArray2) rectObject).items.size() != 4)
            throw new Exception("Bad bounding box for annotation");

        Object pdfNum = ((PdfArray2) rectObject).get(0);
        int minx = 0;
        if (pdfNum instanceof Number)
            minx = (int) ((((Number) pdfNum).doubleValue() * 100.0) + 0.5);
        pdfNum = ((PdfArray2) rectObject).get(1);
        int miny = 0;
        if (pdfNum instanceof Number)
            miny = (int) ((((Number) pdfNum).doubleValue() * 100.0) + 0.5);
        pdfNum = ((PdfArray2) rectObject).get(2);
        int maxx = 0;
        if (pdfNum instanceof Number)
            maxx = (int) ((((Number) pdfNum).doubleValue() * 100.0) + 0.5);

        pdfNum = ((PdfArray2) rectObject).get(3);
        int maxy = 0;
        if (pdfNum instanceof Number)
            maxy = (int) ((((Number) pdfNum).doubleValue() * 100.0) + 0.5);

        XYRect rect = new XYRect(minx, miny, maxx - minx + 1, maxy - miny + 1);
        return rect;
    }

    /**
     * return sub class subtype name
     */
    protected String getSubtypeName() {
        return "Unknown";
    }

    /**
     * A method to be used for computing rect for all methods using multiple rects
     */
    protected XYRect normalizedFirst(Vector<XYRect> rectangles, @SuppressWarnings("unused") float border) {
        // Uses only the first rectangle. border is accepted but ignored here.
        XYRect rect = rectangles.elementAt(0);
        rect = normalizeRect(rect);
        return rect;
    }

    public byte[] getAppearanceBytes(int subType) throws IOException {
        return new byte[0];
    }

    public final int getOpacity() {
        return opacity;
    }

    public final String getSubject() {
        return subject;
    }

    public final Vector<AnnotDrawElement> getPaths() {
        // Paths are built lazily. An empty vector triggers rebuildPaths, which for this base class
        // leaves it empty.
        if (paths.size() == 0)
            rebuildPaths();
        return paths;
    }

    public final void clearPaths() {
        paths.clear();
    }

    public final int getGroupNum() {
        return groupNum;
    }

    public final void setGroupNum(int groupnum) {
        this.groupNum = groupnum;
    }

    /**
     * Sets the annotation's second colour (a text box's fill); an annotation with one colour
     * takes it as its colour.
     */
    public void setAppearance(int value) {
        // The base class has one color, so the fill request sets it.
        setColor(value);
    }

    /** The annotation's second colour (a text box's fill); an annotation with one colour gives it. */
    public PdfColor getFillColor() {
        return color;
    }

    /** Sets the colour of the annotation's text; one without text takes it as its colour. */
    public void setTextColor(int color) {
        setColor(color);
    }

    /** Lays the annotation out again after its text or font changed. */
    public void refreshLayout() {
        rebuildPaths();
    }

    public boolean isDeletable() {
        return false;
    }

    /** True for text markups (highlight, underline, cross-out). */
    public boolean isHideable() {
        return false;
    }

    public final int getRotate() {
        return rotate;
    }

    /**
     * Rebuilds only on a valid page. A null from getDeviceRects, as in this base class, returns
     * and leaves the old paths in place.
     */
    public void rebuildPaths() {
        if (host.getDocument().isPageValid(pageNum)) {
            Vector<XYRect> rects = getDeviceRects();
            if (rects == null)
                return;

            XYRect rect;
            Vector<AnnotDrawElement> newPaths = new Vector<AnnotDrawElement>(), basePaths;
            int count, i = 0;
            // Each rectangle gets its index, and every element is stamped with groupNum so all
            // paths of this annotation share it.
            for (i = 0, count = rects.size(); i < count; i++) {
                rect = rects.elementAt(i);
                basePaths = buildPaths(rect, i, false);
                if (basePaths != null) {
                    for (int j = 0, elemCount = basePaths.size(); j < elemCount; j++) {
                        AnnotDrawElement ad = basePaths.elementAt(j);
                        ad.setGroupNum(groupNum);
                        newPaths.addElement(ad);
                    }
                }
            }
            // The old vector is emptied before being replaced, in case another holder still refers
            // to it.
            paths.removeAllElements();
            paths = newPaths;
        }
    }

    public boolean isLocked() {
        return false;
    }

    /**
     * Default implementation for return value of an incomplete annotation
     * 
     * @return type for this annotation
     */
    public int getIconType() {
        return 0;
    }

    public final int getBorderPixels() {
        // Converts the border width by a fixed factor and rounds to the nearest integer: a width
        // of 1.2 gives 5.0+0.5, truncated to 5.
        int pixelWidth = (int) ((getBorderWidth() * 4.1666665f) + 0.5f);
        return pixelWidth;
    }

    /**
     * Default implementation for return value of an incomplete annotation
     * 
     * @return type for this annotation
     */
    public int getLineStyle() {
        return 0;
    }

    /**
     * Default implementation for return value of an incomplete annotation
     * 
     * @return type for this annotation
     */
    public int getFillStyle() {
        return 0;
    }

    public final int getType() {
        return type;
    }

    public boolean isFillable() {
        return false;
    }

    protected void refreshColor() {
        // Without alpha the paths are dropped, so getPaths rebuilds them. Otherwise the elements
        // are recolored in place, with opacity 100 giving a factor of 1.0.
        if (!color.hasAlpha()) {
            paths.removeAllElements();
        } else {
            int argb = color.toArgb();

            double opaque = opacity / 100.0d;
            applyStyle(paths, argb, opaque);
        }
    }

    public final int getBorderStyle() {
        return borderStyle;
    }

    /**
     * Walks groups recursively and skips AnnotDrawUtils elements. Every other element takes the
     * color and opacity.
     */
    private void applyStyle(Vector<AnnotDrawElement> paths, int argb, double alpha) {
        for (AnnotDrawElement ad : paths) {
            if (ad instanceof AnnotDrawGroup) {
                applyStyle((((AnnotDrawGroup) ad).children), argb, alpha);
            } else if (ad instanceof AnnotDrawUtils) {
                continue;
            } else {
                ad.nativeColor = argb;
                ad.setOpacity(alpha);
            }
        }
    }

    public boolean isMarkup() {
        // True for subtype 1 and for 3 through 15. It is false for Link (2), for 0 and for 16 and
        // above.
        boolean result = (subtype == 1 || subtype == 3 || subtype == 4 || subtype == 5 || subtype == 6 || subtype == 7
                || subtype == 8 || subtype == 9 || subtype == 10 || subtype == 11 || subtype == 12 || subtype == 13 || subtype == 14
                || subtype == 15);
        return result;
    }

    public final boolean isSelected() {
        return (state & 1) != 0;
    }

    public final boolean isHidden() {
        return (state & 4) != 0;
    }

    public final boolean isModified() {
        return (state & 2) != 0;
    }

    public boolean isReadOnly() {
        // True only for a nonzero type with flag bits 2 and 0x20 clear and the hidden bit unset.
        // The dictionary constructor sets type to 0, so this base class returns false for loaded
        // annotations.
        return type != 0 && (flags & 2) == 0 && (flags & 0x20) == 0 && (state & 4) == 0;
    }

    public final boolean hasDeviceRect() {
        return this.devRect != null;
    }

}
