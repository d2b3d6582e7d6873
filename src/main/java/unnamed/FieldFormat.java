package unnamed;

import com.qo.android.am.pdflib.pdf.PDFDict;
import com.qo.android.am.pdflib.pdf.PDFRef;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One field of an interactive form (/AcroForm): its type, flags, value, default appearance,
 * options and resources, with the attributes it inherits from its parent fields; and the
 * JavaScript format and calculate actions of its widgets.
 */
public final class FieldFormat {
    /** The field's own resources (/DR) in writable form, or null. */
    public final PdfAcroForm acroForm;
    public final PDFRef objRef;
    public final PDFDict dict;
    public final FieldFormat parent;
    /** The display names of a choice field's options (strings), or null. */
    public Object[] options;
    /** The export values of a choice field's options, or null. */
    public String[] optionValues;
    /** The text alignment: 0 left, 1 centred, 2 right. */
    public int quadding;
    private final PdfObjectCollection form;
    private AppearanceDict value;
    private boolean modified;

    public FieldFormat(PdfObjectCollection form, PDFDict dict, PDFRef objRef, FieldFormat parent) {
        this.form = form;
        this.dict = dict;
        this.objRef = objRef;
        this.parent = parent;
        Object dr = dict.getResolved("/DR");
        this.acroForm = dr instanceof PDFDict ? new PdfAcroForm(dr) : null;
        Object q = inherited("/Q");
        this.quadding = q instanceof Number ? ((Number) q).intValue() : 0;
        this.value = new AppearanceDict(inherited("/V"));
        Object opt = inherited("/Opt");
        if (opt instanceof PdfArray2) {
            PdfArray2 a = (PdfArray2) opt;
            options = new Object[a.size()];
            optionValues = new String[a.size()];
            for (int i = 0; i < a.size(); i++) {
                Object o = a.get(i);
                if (o instanceof PdfArray2 && ((PdfArray2) o).size() >= 2) {
                    optionValues[i] = text(((PdfArray2) o).get(0));
                    options[i] = text(((PdfArray2) o).get(1));
                } else {
                    options[i] = text(o);
                    optionValues[i] = null;
                }
            }
        }
    }

    private static String text(Object o) {
        return o instanceof PdfString ? ((PdfString) o).value : o != null ? o.toString() : null;
    }

    /** An attribute of the field or, when it has none, of its nearest parent with one. */
    private Object inherited(String key) {
        for (FieldFormat f = this; f != null; f = f.parent) {
            Object v = f.dict.getResolved(key);
            if (v != null) {
                return v;
            }
        }
        return form != null ? form.getFormEntry(key) : null;
    }

    /** The fully qualified field name (the partial names joined with dots). */
    public String getName() {
        String own = text(dict.getResolved("/T"));
        String up = parent != null ? parent.getName() : null;
        if (up == null) {
            return own;
        }
        return own == null ? up : up + "." + own;
    }

    /** 1 button, 2 text, 3 choice, 4 signature, 0 unknown. */
    public int getFieldType() {
        Object ft = inherited("/FT");
        if ("/Btn".equals(ft)) return 1;
        if ("/Tx".equals(ft)) return 2;
        if ("/Ch".equals(ft)) return 3;
        if ("/Sig".equals(ft)) return 4;
        return 0;
    }

    /** Same as {@link #getFieldType()}. */
    public int getType() {
        return getFieldType();
    }

    /** The field flags (/Ff). */
    public int getFlags() {
        Object ff = inherited("/Ff");
        return ff instanceof Number ? ((Number) ff).intValue() : 0;
    }

    /** Whether a field flag (a bit of /Ff) is set. */
    public boolean hasFlag(int bit) {
        return (getFlags() & bit) != 0;
    }

    /** A check box or radio button (a button that is no push button). */
    public boolean isCheckable() {
        return getFieldType() == 1 && !hasFlag(1 << 16);
    }

    public boolean isComboBox() {
        return getFieldType() == 3 && hasFlag(1 << 17);
    }

    public boolean isMultiline() {
        return hasFlag(1 << 12);
    }

    /** Whether a single line of text is centred vertically in the field (a field that is not multiline). */
    public boolean isVerticallyCentered() {
        return !isMultiline();
    }

    /** A text field divided into /MaxLen equal boxes. */
    public boolean isComb() {
        return getFieldType() == 2 && hasFlag(1 << 24) && getCombCount() > 0;
    }

    public int getCombCount() {
        Object max = inherited("/MaxLen");
        return max instanceof Number ? ((Number) max).intValue() : 0;
    }

    /** The field's default appearance (/DA), from the field, a parent or the form. */
    public AppearanceParser getDefaultAppearance() {
        Object da = inherited("/DA");
        if (!(da instanceof PdfString)) {
            return null;
        }
        AppearanceParser parser = new AppearanceParser();
        parser.parseContentStream(((PdfString) da).value);
        return parser;
    }

    /** The field's value. */
    public AppearanceDict getAppearanceDict() {
        return value.hasAppearance() ? value : null;
    }

    /** Sets the field's value (a text, or a "/Name"); the field is then written by the next save. */
    public void setValue(Object newValue) {
        this.value = new AppearanceDict(newValue instanceof String && !((String) newValue).startsWith("/")
                ? new PdfString((String) newValue) : newValue);
        this.modified = true;
    }

    public boolean isModified() {
        return modified;
    }

    /** The field and its parents, nearest first (where resources are looked up). */
    public List<FieldFormat> getFields() {
        List<FieldFormat> chain = new ArrayList<FieldFormat>();
        for (FieldFormat f = this; f != null; f = f.parent) {
            chain.add(f);
        }
        return chain;
    }

    /** Whether the field and its widget are one dictionary (the widget writes the field's entries). */
    public boolean hasOwnAppearance() {
        return "/Widget".equals(dict.get("/Subtype"));
    }

    /** Writes the field's own entries (those of a field dictionary) into a dictionary being written. */
    public void writeTo(DataOutputStream out) throws IOException {
        PdfStringWriter writer = new PdfStringWriter(form.pool, objRef != null ? objRef.getNum() : 0,
                objRef != null ? objRef.getGen() : 0);
        for (String key : new String[] {"/FT", "/T", "/TU", "/TM", "/Ff", "/DA", "/Q", "/Opt", "/MaxLen", "/DV", "/Kids", "/Parent", "/AA"}) {
            Object v = dict.get(key);
            if (v != null) {
                out.writeBytes(key);
                out.writeBytes(" ");
                FontResource.wrap(v).writeTo(out, writer);
            }
        }
        if (value.optionText != null) {
            out.writeBytes("/V");
            writer.writeStringLiteral(value.optionText, out);
        } else if (value.optionName != null) {
            out.writeBytes("/V");
            value.optionName.writeTo(out, writer);
        }
    }

    /** Writes the body of the field's own object (its dictionary entries, without the brackets). */
    public void writeBody(DataOutputStream out) throws IOException {
        writeTo(out);
        PdfStringWriter writer = new PdfStringWriter(form.pool, objRef.getNum(), objRef.getGen());
        for (Object k : dict.keySet()) {
            String key = (String) k;
            if (key.equals("/V") || isFieldKey(key)) {
                continue;
            }
            out.writeBytes(key);
            out.writeBytes(" ");
            FontResource.wrap(dict.get(key)).writeTo(out, writer);
        }
    }

    private static boolean isFieldKey(String key) {
        for (String k : new String[] {"/FT", "/T", "/TU", "/TM", "/Ff", "/DA", "/Q", "/Opt", "/MaxLen", "/DV", "/Kids", "/Parent", "/AA"}) {
            if (k.equals(key)) {
                return true;
            }
        }
        return false;
    }

    // ---- widget actions ----

    private static String script(PDFDict aa, String key) {
        Object action = aa.getResolved(key);
        if (!(action instanceof PDFDict)) {
            return null;
        }
        Object js = ((PDFDict) action).getResolved("/JS");
        if (js instanceof PdfString) {
            return ((PdfString) js).value;
        }
        if (js instanceof PdfMetadata) {
            return new String(((PdfMetadata) js).getRawData(), java.nio.charset.StandardCharsets.ISO_8859_1);
        }
        return null;
    }

    /** The JavaScript of a widget's format action (/AA /F), or null. */
    public static String getFormatScript(PDFDict aa) {
        return script(aa, "/F");
    }

    /** The JavaScript of a widget's calculate action (/AA /C), or null. */
    public static String getCalculateScript(PDFDict aa) {
        return script(aa, "/C");
    }

    /**
     * The kind of value a format script shows: 1 number, 2 percent, 3 date, 4 time, 5 special
     * (zip code, phone ...), 0 another script.
     */
    public static int parseFormatType(String js) {
        if (js.contains("AFNumber_Format")) return 1;
        if (js.contains("AFPercent_Format")) return 2;
        if (js.contains("AFDate_Format")) return 3;
        if (js.contains("AFTime_Format")) return 4;
        if (js.contains("AFSpecial_Format")) return 5;
        return 0;
    }

    /** Whether a calculate script is one of the standard calculations (sum, product, average ...). */
    public static boolean parseCalcAction(String js) {
        return js.contains("AFSimple_Calculate");
    }
}
