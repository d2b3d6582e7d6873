/*
 * Represents a PDF form widget: the constructor reads the widget's source dictionary (appearance
 * streams, /MK border and background colors, caption, rotation, /DA text attributes, /AS state,
 * /AA scripts and /Parent). setField then attaches the form field and picks an appearance writer
 * and a border writer by field type. writeBody serializes the widget dictionary, and getAppearance
 * or getAppearanceBytes regenerate its normal appearance stream as deflated content. Text
 * attributes come from the widget's own /DA first and fall back to the field's default appearance.
 * setField must run before most other methods, since many of them dereference field or
 * appearanceWriter without a null check.
 */
package com.qo.android.am.pdflib.cpdf;

import com.qo.android.am.pdflib.pdf.PDFDict;
import com.qo.android.am.pdflib.pdf.PDFRef;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

import unnamed.IoUtils;
import unnamed.AppearanceEntries;
import unnamed.RadioAppearance;
import unnamed.HighlightBoxRenderer;
import unnamed.AppearanceParser;
import unnamed.PdfStringWriter;
import unnamed.FontResource;
import unnamed.PdfArray;
import unnamed.PdfAcroForm;
import unnamed.PdfIndirectRef;
import unnamed.PdfNumber;
import unnamed.PdfName;
import unnamed.PdfStream;
import unnamed.PdfAnnotCollection;
import unnamed.FieldFormat;
import unnamed.AppearanceDict;
import unnamed.AnnotAppearance;
import unnamed.AppearanceWriter;
import unnamed.TextFieldAppearance;
import unnamed.DefaultFieldAppearance;
import unnamed.AppearanceResult;
import unnamed.PdfArray2;
import unnamed.PdfString;
import unnamed.AnnotDrawElement;

/**
 * A widget annotation built on PdfAnnot; readObject and writeObject throw
 * NotSerializableException, so Java serialization of it fails even though the class implements
 * Serializable.
 */
public class PdfWidgetAnnot extends PdfAnnot implements Serializable {

    /**
     * Returns true when an element of the array is a PdfName whose value equals name exactly as
     * given; a null or empty array or name gives false. Each element is cast to PdfName before
     * comparing.
     */
    private static boolean containsName(PdfArray array, String name) {
        if ((array == null) || (array.size() <= 0) || (name == null) || (name.length() <= 0)) {
            return false;
        }

        for (FontResource ob : array) {
            if (((PdfName) ob).value.equals(name)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Chosen by setField from the field type; it produces the content stream for getAppearance and
     * getAppearanceBytes and the draw elements for buildPaths.
     */
    private transient DefaultFieldAppearance appearanceWriter;

    /**
     * Set only through setField; most getters read it as a fallback or to branch on the field
     * type.
     */
    public transient FieldFormat field;

    /**
     * Parsed /DA of this widget itself, null when the widget has none; the font, leading and color
     * getters then fall back to the field's default appearance.
     */
    private transient AppearanceParser defaultAppearance;

    /**
     * Chosen by setField together with appearanceWriter; writeBody emits it after the /BS entry
     * when it is set.
     */
    private transient AnnotAppearance borderWriter;

    /**
     * Object references for the generated appearance; getAppearance writes its object under the
     * first one, so setRefs must have stored a non-empty array first.
     */
    public PDFRef[] appearanceRefs;

    public String caption;

    /**
     * Background color from /MK /BG, or PdfColor(0) when absent; getDefaultColor returns it and
     * writeBody writes it back as /BG.
     */
    PdfColor fillColor;

    /**
     * -1 means no format script was found in /AA; any other value is what parseFormatType
     * returned, and it overrides the field's quadding in getAlignment and enables writing /AA.
     */
    int formatType;

    boolean calcAction;

    /**
     * Only copied by mergeFrom; nothing else shown reads or sets it.
     */
    int widgetType;

    transient private PdfAcroForm additionalActions;

    /**
     * Kept as the raw, unresolved /Parent reference so writeBody can write it back as an indirect
     * reference.
     */
    transient private PdfIndirectRef parentRef;

    public transient PdfName asState;

    public transient AppearanceEntries apStream;

    // имя первого состояния из AP/N, отличного от Off
    public transient PdfName onState;

    /**
     * Reads each optional entry of srcDict in turn; missing or wrongly typed entries leave the
     * matching field at its default, and colors end up non-null in every case.
     */
    protected PdfWidgetAnnot(int objectNumber, PDFDict srcDict, PDFRef bbox, int nObjects, int pages,
            PdfAnnotCollection annotationManager) throws Exception {
        super(objectNumber, srcDict, bbox, nObjects, pages, annotationManager);
        type = 21;
        // -1 marks "no format script" until /AA proves otherwise.
        formatType = -1;

        Object o;
        PDFDict dic;
        // Appearance Stream
        o = srcDict.getResolved("/AP");
        if (o instanceof PDFDict) {
            apStream = new AppearanceEntries((PDFDict) o);
            // An /AP without a normal entry is dropped, so later code needs to test apStream for
            // null only.
            if (apStream.normal == null) {
                apStream = null;
            }
        }
        // Цвет обводки и цвет фона
        o = srcDict.getResolved("/MK");
        if (o instanceof PDFDict) {
            dic = (PDFDict) o;
            o = dic.getResolved("/BC"); // цвет обводки
            double r1 = 0;
            double r2 = 0;
            double r3 = 0;
            if (o instanceof PdfArray2) {
                PdfArray2 arr = (PdfArray2) o;
                Object col = arr.get(0);
                if (col instanceof Number) {
                    r1 = ((Number) col).doubleValue();
                }
                col = arr.get(1);
                if (col instanceof Number) {
                    r2 = ((Number) col).doubleValue();
                }
                col = arr.get(2);
                if (col instanceof Number) {
                    r3 = ((Number) col).doubleValue();
                }
                // One component is read as gray and three as RGB; for example [0.5] gives (0.5,
                // 0.5, 0.5). Any other length leaves color unset, so the default below applies.
                switch (arr.items.size()) {
                    case 1 :
                        color = new PdfColor(r1, r1, r1);
                        break;
                    case 3 :
                        color = new PdfColor(r1, r2, r3);
                        break;
                }
            }

            o = dic.getResolved("/BG"); // цвет фона
            if (o instanceof PdfArray2) {
                PdfArray2 arr = (PdfArray2) o;
                Object col = arr.get(0);
                if (col instanceof Number) {
                    r1 = ((Number) col).doubleValue();
                }

                col = arr.get(1);
                if (col instanceof Number) {
                    r2 = ((Number) col).doubleValue();
                }

                col = arr.get(2);
                if (col instanceof Number) {
                    r3 = ((Number) col).doubleValue();
                }
                // Same rule as /BC: one component gives gray, three give RGB, other lengths keep
                // fillColor null until the default below.
                switch (arr.items.size()) {
                    case 1 :
                        fillColor = new PdfColor(r1, r1, r1);
                        break;
                    case 3 :
                        fillColor = new PdfColor(r1, r2, r3);
                        break;
                }
            }
            o = dic.getResolved("/CA");
            if (o instanceof PdfString) {
                caption = ((PdfString) o).value;
            }

            // /R is only taken when it resolves to an Integer; rotate keeps its earlier value
            // otherwise.
            o = dic.getResolved("/R");
            if (o instanceof Integer) {
                rotate = (Integer) o;
            }
        }

        // задано по-умолчанию
        if (color == null) {
            color = new PdfColor(0);
        }
        if (fillColor == null) {
            fillColor = new PdfColor(0);
        }

        o = srcDict.getResolved("/DA");
        if (o instanceof PdfString) {
            String defAppearance = ((PdfString) o).value;
            // Разбираем DA: параметры текста будут доступны через defaultAppearance
            defaultAppearance = new AppearanceParser();
            defaultAppearance.parseContentStream(defAppearance);
        }

        o = srcDict.getResolved("/AS");
        if (o instanceof String) {
            asState = new PdfName((String) o);
        }

        o = srcDict.getResolved("/AA");
        if (o instanceof PDFDict) {
            additionalActions = (PdfAcroForm) FontResource.wrap(o);

            // The format script decides formatType and the calculate script decides calcAction; an
            // empty or missing script leaves the default.
            String action = FieldFormat.getFormatScript((PDFDict) o);
            if ((action != null) && (action.length() > 0)) {
                formatType = FieldFormat.parseFormatType(action);
            }
            action = FieldFormat.getCalculateScript((PDFDict) o);
            if ((action != null) && (action.length() > 0)) {
                calcAction = FieldFormat.parseCalcAction(action);
            }
        }

        // getRaw keeps the reference itself rather than the parent object it points to.
        o = srcDict.getRaw("/Parent");
        if (o instanceof PDFRef) {
            parentRef = new PdfIndirectRef((PDFRef) o);
        }

        // Проверяем имена в AP/N: первое, не являющееся Off, считаем включённым состоянием. Например:
        // <</Off 50 0 R /GR 51 0 R /RE 52 0 R>>
        if (apStream != null) {
            // Two paths find the on state: a wrapped dictionary yields keys without a slash
            // (compared with "Off"), while the raw PDFDict yields keys with one (compared with
            // "/Off"). For the example above the first non-Off key in iteration order, such as GR,
            // becomes onState.
            FontResource norm = apStream.normal;
            if (norm instanceof PdfAcroForm) {
                for (String nm : ((PdfAcroForm) norm).keys()) {
                    if (nm.equals("Off")) {
                        continue;
                    }

                    onState = new PdfName(nm);
                    break;
                }
            } else {
                o = srcDict.getResolved("/AP");
                if (o instanceof PDFDict) {
                    o = ((PDFDict) o).getResolved("/N");

                    dic = null;

                    if (o instanceof PDFDict) {
                        dic = (PDFDict) o;
                    } else if (o instanceof PDFRef) {
                        // A /N given as a reference is fetched through xref before its keys are
                        // read.
                        dic = (PDFDict) xref.fetch((PDFRef) o);
                    }

                    if (dic != null) {
                        Iterator<String> it = dic.keySet().iterator();
                        while (it.hasNext()) {
                            String val = it.next();
                            if (val.equals("/Off")) {
                                continue;
                            }
                            onState = new PdfName(val);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public final boolean mergeFrom(PdfAnnot other) {
        if (!super.mergeFrom(other)) {
            return false;
        }

        PdfWidgetAnnot source = (PdfWidgetAnnot) other;
        appearanceRefs = source.appearanceRefs;

        fillColor = source.fillColor;
        caption = source.caption;
        widgetType = source.widgetType;
        formatType = source.formatType;
        calcAction = source.calcAction;

        return true;
    }

    /**
     * Widget /DA first, then the field's default appearance, then 0. writeBody divides the result
     * by 100 before writing TL, so a leading of 1200 is written as "12.0 TL".
     */
    private int getLeading() {
        Integer leading = null;
        if (defaultAppearance != null) {
            leading = defaultAppearance.leading;
        }
        if (leading == null) {
            AppearanceParser dsa = field.getDefaultAppearance();
            if (dsa != null) {
                leading = dsa.leading;
            }
        }
        return leading == null ? 0 : leading;
    }

    @Override
    protected final int mapSubtype(int st) {
        return 20;
    }

    @Override
    public final PdfColor getDefaultColor() {
        return fillColor;
    }

    /**
     * Same fallback chain as getLeading; 0 when neither source gives a size, which getOverflowMode
     * reads as an adaptive text size.
     */
    public final float getFontSize() {
        Float fs = null;
        if (defaultAppearance != null) {
            fs = defaultAppearance.fontSize;
        }
        if (fs == null) {
            AppearanceParser dsa = field.getDefaultAppearance();
            if (dsa != null) {
                fs = dsa.fontSize;
            }
        }
        return fs == null ? 0 : fs;
    }

    public final String getFontName() {
        String fn = null;
        if (defaultAppearance != null) {
            fn = defaultAppearance.fontName;
        }
        if (fn == null) {
            AppearanceParser dsa = field.getDefaultAppearance();
            if (dsa != null) {
                fn = dsa.fontName;
            }
        }
        // "Helv" is used when neither the widget nor the field names a font.
        return fn == null ? "Helv" : fn;
    }

    @Override
    public final int getLineStyle() {
        if ((field.getFieldType() == 2) || (field.getFieldType() == 3)) {
            if (apStream == null) {
                AppearanceDict appearanceDict = field.getAppearanceDict();
                if ((appearanceDict != null) && appearanceDict.hasText()) {
                    return 1;
                }
            }
        }
        return 0;
    }

    @Override
    public final boolean isDeletable() {
        return true;
    }

    @Override
    public final boolean isMovable() {
        if ((field == null) || (field.hasFlag(1)) || ((flags & 2) != 0) ||
                (field.hasFlag(1 << 20)) || (field.hasFlag(1 << 13))) {
            return false;
        }

        if ((field.getFieldType() == 2) || (field.getFieldType() == 3)) {
            return true;
        }
        if ((field.getFieldType() == 1) && field.isCheckable()) {
            return true;
        }
        return false;
    }

    public final FieldFormat getField() {
        return field;
    }

    private void readObject(ObjectInputStream in) throws NotSerializableException {
        throw new NotSerializableException("Not supported");
    }

    private void writeObject(ObjectOutputStream out) throws NotSerializableException {
        throw new NotSerializableException("Not supported");
    }

    @Override
    protected final void writeBody(DataOutputStream dest) throws IOException {
        super.writeBody(dest);

        // /BS is written only when width or style differ from 1, and each of its entries only when
        // that entry differs; width 2 with style 1 writes just /W.
        if ((borderWidth != 1) || (borderStyle != 1)) {
            dest.writeBytes("/BS<<");
            if (borderWidth != 1) {
                dest.writeBytes("/W ");
                dest.writeBytes(formatFloat(borderWidth, 3));
            }

            if (borderStyle != 1) {
                dest.writeBytes("/S");
                // Style codes map as 3 to /B, 4 to /I, 5 to /U and 2 to /D; any other code not
                // equal to 1 is written as /S.
                dest.writeBytes(borderStyle == 3
                        ? "/B"
                        : borderStyle == 4 ? "/I"
                                : borderStyle == 5 ? "/U"
                                        : borderStyle == 2 ? "/D" : "/S");
            }
            dest.writeBytes(">>");
        }

        if (borderWriter != null) {
            borderWriter.writeTo(dest);
        }

        // /MK is always written, but each color only when hasAlpha is true, the caption only when
        // non-empty and /R only when rotate is non-zero.
        dest.writeBytes("/MK <<");
        if (color.hasAlpha()) {
            dest.writeBytes(String.format("/BC %s", color.toPdfString()));
        }
        if (fillColor.hasAlpha()) {
            dest.writeBytes(String.format("/BG %s ", fillColor.toPdfString()));
        }
        if ((caption != null) && (caption.length() > 0)) {
            dest.writeBytes("/CA");
            writer.writeStringLiteral(caption, dest);
        }
        if (rotate != 0) {
            dest.writeBytes(String.format("/R %d ", rotate));
        }

        dest.writeBytes(">> ");

        // A field with its own appearance writes its entries instead of /DA; otherwise /DA is
        // rebuilt from the text color, optional leading, the appearance writer's font key and the
        // font size, which needs setField to have run.
        if ((field != null) && field.hasOwnAppearance()) {
            field.writeTo(dest);
        } else if (defaultAppearance != null) {
            // Атрибуты текста
            dest.writeBytes("/DA");
            writer.writeStringLiteral(new StringBuffer()
                    .append(IoUtils.toFillColorOperator(getTextColor()))
                    .append(getLeading() == 0 ? "" : new StringBuffer(" ")
                            .append((getLeading() / 100F))
                            .append(" TL"))
                    .append(" /")
                    .append(appearanceWriter.getFontKey())
                    .append(' ')
                    .append(formatFloat(getFontSize(), 2))
                    .append(" Tf")
                    .toString(), dest);
        }

        // /AA is written back only when a format script was recognized, so widgets with only other
        // actions drop it here.
        if ((formatType != -1) && (additionalActions != null)) {
            dest.writeBytes("/AA");
            additionalActions.writeTo(dest, writer);
        }

        // /Parent is skipped when the field writes its own appearance; field must be set here
        // whenever parentRef is.
        if ((parentRef != null) && !field.hasOwnAppearance()) {
            dest.writeBytes("/Parent ");
            parentRef.writeTo(dest, null);
        }
    }

    /**
     * Replaces both writers on each call. Type 1 gets RadioAppearance and AnnotAppearance, types 2
     * and 3 get text or highlight writers with AppearanceWriter, and any other type gets the
     * defaults.
     */
    public final void setField(FieldFormat aField) {
        field = aField;

        if (field.getFieldType() == 1) {
            appearanceWriter = new RadioAppearance(this);
            borderWriter = new AnnotAppearance(this, this);

            // MK этого аннота нуждается в /CA для проставления пометки
            if (caption == null) {
                // A caption already read from /MK /CA is kept; otherwise field flag bit 15 gives
                // "l", a checkable field gives "4", and any other type 1 field keeps a null
                // caption.
                if (field.hasFlag(1 << 15)) {
                    caption = "l";
                } else if (field.isCheckable()) {
                    caption = "4";
                }
            }
        } else if (field.getFieldType() == 2) {
            appearanceWriter = new TextFieldAppearance(this);
            borderWriter = new AppearanceWriter(this, this);
        } else if (field.getFieldType() == 3) {
            appearanceWriter = new HighlightBoxRenderer(this);
            borderWriter = new AppearanceWriter(this, this);
        } else {
            appearanceWriter = new DefaultFieldAppearance(this);
            borderWriter = new AnnotAppearance(this, this);
        }
    }

    /** The widget's rectangle in its appearance's own space (origin at its lower left corner). */
    public final XYRect getAppearanceBounds() {
        XYRect r = getRect();
        // For a rect 100 wide and 20 high this gives (0, 0, 100, 20).
        return new XYRect(0, 0, r.width, r.height);
    }

    /** 1 when the text size adapts to the field (a /DA size of 0), 0 when it is fixed. */
    public final int getOverflowMode() {
        return getFontSize() == 0 ? 1 : 0;
    }

    public final PdfName getOnState() {
        return onState;
    }

    public final PdfIndirectRef findFontResource(String id) {
        // Takes the resources of the first field in field.getFields() that has an acroForm, reads
        // its /Font entry (fetching it through the container's xref when it is a reference) and
        // returns the entry stored under "/" plus id, so "Helv" looks up "/Helv". Returns null
        // when no field has resources, there is no /Font or the lookup fails.
        PdfIndirectRef fnt = null;
        PdfAcroForm cont = null;

        // Ищем первое поле, у которого заданы ресурсы
        Iterator<FieldFormat> be = field.getFields().iterator();
        while (be.hasNext()) {
            FieldFormat be1 = be.next();
            if (be1.acroForm != null) {
                cont = be1.acroForm;
                break;
            }
        }

        if (cont != null) {
            FontResource fontEntry = cont.get("/Font");
            PdfAcroForm resources = null;
            if (fontEntry != null) {
                if (fontEntry instanceof PdfIndirectRef) {
                    PDFRef val = (PDFRef) fontEntry.raw;
                    Object o = ((PDFDict) cont.raw).getXref().fetch(val);
                    resources = ((o != null) && (o instanceof PDFDict)) ? new PdfAcroForm(o) : null;
                } else if (fontEntry instanceof PdfAcroForm) {
                    resources = (PdfAcroForm) fontEntry;
                }
            }
            // resources может быть null!
            if (resources != null) {
                fnt = (PdfIndirectRef) resources.get("/" + id);
            }
        }
        return fnt;
    }

    public final int getAlignment() {
        // A recognized format type takes precedence over the field's quadding; 0 is returned only
        // when there is neither.
        if (formatType != -1) {
            return formatType;
        } else if (field != null) {
            return field.quadding;
        }
        return 0;
    }

    @Override
    public final XYRect getRect() {
        // Builds a new XYRect from userRect on every call.
        return new XYRect(this.userRect);
    }

    @Override
    public final void rebuildPaths() {
        if (isMovable()) {
            if (((borderWidth != 0) && (color.hasAlpha())) || fillColor.hasAlpha() || (field.getAppearanceDict() != null)) {
                super.rebuildPaths();
            }
        }
    }

    @Override
    protected final String getSubtypeName() {
        return "Widget";
    }

    @Override
    protected final XYRect readRect(PDFDict srcDict, String key) throws Exception {
        // The base rect passes through normalizeRect before it is stored.
        return normalizeRect(super.readRect(srcDict, key));
    }

    @Override
    public final Vector<XYRect> getDeviceRects() {
        Vector<XYRect> v = new Vector<XYRect>(1);
        v.addElement(getDeviceRect());
        return v;
    }

    @Override
    public final PDFRef[] getRefsList() {
        PDFRef[] outv = null;
        if ((field.getFieldType() == 2) || (field.getFieldType() == 3)) {
            if (apStream != null) {
                AppearanceDict appearanceDict = field.getAppearanceDict();
                if ((appearanceDict != null) && appearanceDict.hasText()) {
                    outv = new PDFRef[1];
                    Object av = apStream.normal.raw;
                    if (av instanceof PDFDict) {
                        PDFDict appearanceMap = (PDFDict) av;
                        if (appearanceMap.size() > 0) {
                            outv[0] = (PDFRef) appearanceMap.values().iterator().next();
                        }
                    } else if (av instanceof PDFRef) {
                        outv[0] = (PDFRef) av;
                    }
                }
            }
        }
        return outv;
    }

    @Override
    public final byte[] getAppearance(int aScale) throws IOException {
        PDFRef ref = appearanceRefs[0];
        byte[] stream;

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream dest = new DataOutputStream(buffer);

        dest.writeBytes(String.format("%d %d obj\n", ref.getNum(), ref.getGen()));

        dest.writeBytes("<<");

        dest.writeBytes("/Type/XObject");
        dest.writeBytes("/Subtype/Form");
        dest.writeBytes("/FormType 1");
        dest.writeBytes("/Matrix");
        // Rotation 90 maps x to y and shifts by the width, and 270 or -90 the other way shifting
        // by the height; for a 100 by 20 rect at 90 the matrix is [0 1 -1 0 100 0] and the /BBox
        // below becomes 0 0 20 100.
        if (rotate == 90) {
            dest.writeBytes("[0.0 1.0 -1.0 0.0 ");
            dest.writeBytes(formatFloat(userRect.width, 4));
            dest.writeBytes(" 0.0]");
        } else if ((rotate == 270) || (rotate == (-90))) {
            dest.writeBytes("[0.0 -1.0 1.0 0.0 0.0 ");
            dest.writeBytes(formatFloat(userRect.height, 4));
            dest.writeBytes("]");
        } else {
            dest.writeBytes("[1.0 0.0 0.0 1.0 0.0 0.0]");
        }
        dest.writeBytes("/Resources ");

        PdfAcroForm resources1 = new PdfAcroForm(null);

        // The font comes from the field's default appearance, not from this widget's /DA, and is
        // added to /Font only when findFontResource resolves it.
        String fn = "Helv";
        AppearanceParser dsa = field.getDefaultAppearance();
        if (dsa != null) {
            fn = dsa.fontName;
        }
        PdfIndirectRef ir = findFontResource(fn);
        if (ir != null) {
            PdfAcroForm font = new PdfAcroForm(null);
            font.put('/' + fn, ir);
            resources1.put("/Font", font);
        }

        PdfArray ps = (PdfArray) resources1.get("/ProcSet");
        if (ps == null) {
            FontResource[] items = {new PdfName("/PDF"), new PdfName("/Text")};
            resources1.put("/ProcSet", new PdfArray(items));
        } else if (!containsName(ps, "Text")) {
            ps.add(new PdfName("/Text"));
        }

        resources1.writeTo(dest, null);

        if ((rotate == 90) || (rotate == 270) || (rotate == (-90))) {
            writeRect(dest, "/BBox", new XYRect(0, 0, userRect.height, userRect.width)); // ширина-высота
        } else {
            writeRect(dest, "/BBox", new XYRect(0, 0, userRect.width, userRect.height));
        }

        // The filter is declared here, so the content below is deflated by hand before it is
        // written.
        dest.writeBytes("/Filter/FlateDecode");

        ByteArrayOutputStream tmp = new ByteArrayOutputStream();
        DataOutputStream tmpOut = new DataOutputStream(tmp);
        appearanceWriter.writeContent(tmpOut);
        tmpOut.flush();
        tmpOut.close();
        stream = tmp.toByteArray();
        if (stream == null) {
            stream = new byte[0];
        }

        // мы всё таки сжимаем поток - так что, придётся делать это самим
        stream = IoUtils.deflate(stream);
        // Encryption is applied after deflating and uses this object's number and generation, and
        // /Length is taken from the final bytes so it matches what follows "stream".
        if (xref.encrypted) {
            stream = xref.encrypt(stream, ref.getNum(), ref.getGen());
        }

        dest.writeBytes("/Length ");
        dest.writeBytes(Integer.toString(stream.length));
        dest.writeBytes(">>\n");
        dest.writeBytes("stream\n");
        dest.write(stream);
        dest.write('\n');
        dest.writeBytes("endstream\n");
        dest.writeBytes("endobj\n");
        dest.flush();
        dest.close();
        buffer.flush();
        buffer.close();
        stream = buffer.toByteArray();

        return stream;
    }

    @Override
    public final byte[] getAppearanceBytes(int aScale) throws IOException {
        if (aScale == 0) {
            // Перезаписываем поток нормального внешнего вида из /AP
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream dest = new DataOutputStream(buffer);
            AppearanceResult info;

            // The stream is the first value of the /N dictionary or /N itself when it is a
            // reference.
            PDFRef streamRef = (apStream.normal.raw instanceof PDFDict)
                    ? (PDFRef) ((PDFDict) apStream.normal.raw).values().iterator().next()
                    : (apStream.normal.raw instanceof PDFRef) ? (PDFRef) apStream.normal.raw : null;

            PdfStream pdfStream = (PdfStream) FontResource.wrap(apStream.dict.getXref().fetch(streamRef));

            ByteArrayOutputStream tmp = new ByteArrayOutputStream();
            DataOutputStream tmpOut = new DataOutputStream(tmp);
            info = appearanceWriter.writeContent(tmpOut);
            tmpOut.flush();
            tmpOut.close();
            byte[] stream = tmp.toByteArray();
            if (stream == null) {
                stream = new byte[0];
            }
            pdfStream.data = IoUtils.deflate(stream);
            PdfAcroForm streamDict = pdfStream.dict;
            streamDict.put("/Filter", new PdfName("/FlateDecode"));
            streamDict.put("/Length", new PdfNumber(pdfStream.data.length));
            FontResource obj = streamDict.get("/Resources");
            // An inline resources dictionary is used as is, a reference is fetched and wrapped,
            // and only a missing entry gets a new dictionary added to the stream dictionary.
            PdfAcroForm resources = (obj instanceof PdfAcroForm)
                    ? (PdfAcroForm) obj
                    : (obj == null) ? null : new PdfAcroForm(apStream.dict.getXref().fetch((PDFRef) obj.raw));
            if (resources == null) {
                resources = new PdfAcroForm(null);
                streamDict.put("/Resources", resources);
            }
            // дополняем информацию о рисуемом шрифте
            PdfIndirectRef ir = findFontResource(info.fontName);
            if (ir != null) {
                PdfAcroForm font = new PdfAcroForm(null);
                font.put('/' + info.fontName, ir);
                resources.put("/Font", font);
            }

            PdfArray ps = (PdfArray) resources.get("/ProcSet");
            if (ps == null) {
                FontResource[] items = {new PdfName("/PDF"), new PdfName("/Text")};
                resources.put("/ProcSet", new PdfArray(items));
            } else if (!containsName(ps, "Text")) {
                ps.add(new PdfName("/Text"));
            }

            PdfIndirectRef ref = new PdfIndirectRef(streamRef);
            PdfStringWriter dictWriter = new PdfStringWriter(writer.encryptor, streamRef.getNum(),
                    streamRef.getGen());
            ref.writeIndirectObject(dest, dictWriter, pdfStream);
            dest.flush();
            return buffer.toByteArray();
        }

        return super.getAppearanceBytes(aScale);
    }

    public final PdfColor getTextColor() {
        // Widget /DA color first, then the field's, then PdfColor(0), so callers never get null.
        PdfColor tc = null;
        if (defaultAppearance != null) {
            tc = defaultAppearance.fillColor;
        }
        if (tc == null) {
            AppearanceParser dsa = field.getDefaultAppearance();
            if (dsa != null) {
                tc = dsa.fillColor;
            }
        }
        return (tc != null) ? tc : new PdfColor(0);
    }

    @Override
    public final void setRefs(PDFRef[] rfs) {
        // Null or empty arrays are ignored and keep the previous refs.
        if ((rfs != null) && (rfs.length != 0)) {
            appearanceRefs = rfs;
        }
    }

    @Override
    public final PDFRef[] getLinkedRefs() {
        return appearanceRefs;
    }

    @Override
    public final Vector<AnnotDrawElement> buildPaths(XYRect aFieldRect, int scale, boolean clear) {
        // Delegates to the writer chosen by setField, so setField must have run.
        return appearanceWriter.collectItems(aFieldRect, scale, clear);
    }

    /**
     * The selected entry of a choice field as it is shown (the option's display name when the
     * value is an export value), or "" when nothing is selected.
     */
    public final String getSelection() {
        // Matching is by position: with optionValues ["1", "2"] and options ["One", "Two"], a
        // value "2" returns "Two". The loop stops at the shorter array, and a value with no String
        // name is returned unchanged.
        AppearanceDict value = field.getAppearanceDict();
        if (value == null) {
            return "";
        }
        String v = value.hasText() ? value.optionText : value.optionName.getSlashName();
        Object[] names = field.options;
        String[] values = field.optionValues;
        if ((names != null) && (values != null)) {
            for (int i = 0; i < values.length && i < names.length; i++) {
                if (v.equals(values[i]) && (names[i] instanceof String)) {
                    return (String) names[i];
                }
            }
        }
        return v;
    }

    public final String getDisplayValue() {
        // Chooses the text by field type and returns null for types other than 1, 2 and 3.
        String outval = null;
        if (field.getFieldType() == 1) {
            AppearanceDict appearanceDict = field.getAppearanceDict();
            // A type 1 field shows its caption only when both the caption and a value exist, a
            // radio value matches onState, a text value is non-empty, and the caption is neither
            // "8" nor "l" on a multiline field.
            if ((caption != null) && (appearanceDict != null)) {
                if (appearanceDict.isRadio()
                        && ((onState == null) || !appearanceDict.optionName.matches(onState.getSlashName()))) {
                    // радиокнопка не в выбранном состоянии
                    outval = null;
                } else if (appearanceDict.hasText() && (appearanceDict.optionText.length() == 0)) {
                    outval = null;
                } else if (!((field.isMultiline() && caption.equals("l")) || caption.equals("8"))) {
                    outval = caption;
                }
            }
        } else if (field.getFieldType() == 2) {
            AppearanceDict appearanceDict = field.getAppearanceDict();
            if ((appearanceDict != null) && appearanceDict.hasText()) {
                outval = appearanceDict.optionText;
                // With field flag bit 13 every character is replaced by '*', so "abc" becomes
                // "***"; since "." does not match line terminators, those are kept.
                if (field.hasFlag(1 << 13)) {
                    outval = outval.replaceAll(".", "*");
                }
            }
        } else if (field.getFieldType() == 3) {
            if (field.isComboBox()) {
                AppearanceDict appearanceDict = field.getAppearanceDict();
                if (appearanceDict != null) {
                    // A combo box value is taken from its name form when isRadio is true, else
                    // from its text, and null when it has neither.
                    String v = appearanceDict.isRadio()
                            ? appearanceDict.optionName.getSlashName()
                            : appearanceDict.hasText() ? appearanceDict.optionText : null;
                    if (v != null) {
                        // теперь - надо поискать её в разрешённых опциях
                        Object[] names = field.options;
                        String[] values = field.optionValues;
                        // The value's index in optionValues selects the display name; a value not
                        // in the list, or without a String name, gives null, while missing option
                        // lists return the value as is.
                        if ((names != null) && (values != null) && (values[0] != null)) {
                            int i = 0;
                            for (String value : values) {
                                if ((value != null) && (value.equals(v))) {
                                    break;
                                }
                                i++;
                            }
                            if ((i < values.length) && (i < names.length) && (names[i] instanceof String)) {
                                // значение найдено - берём название
                                outval = (String) names[i];
                            } else {
                                outval = null;
                            }
                        } else {
                            outval = v;
                        }
                    }
                }
            } else {
                Object[] names = field.options;
                if (names == null) {
                    outval = null;
                } else {
                    // A list box shows all its String options joined by newlines, skipping other
                    // entries; no options gives null.
                    outval = new String();
                    int i = 0;
                    for (Object name : names) {
                        if (name instanceof String) {
                            if (i++ > 0) {
                                outval += "\n";
                            }
                            outval += (String) name;
                        }
                    }
                }
            }
        }
        return outval;
    }

}
