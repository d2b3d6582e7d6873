package unnamed;

import com.qo.android.am.pdflib.cpdf.PdfWidgetAnnot;
import com.qo.android.am.pdflib.pdf.PDFDict;
import com.qo.android.am.pdflib.pdf.PDFRef;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The interactive form of a document (/AcroForm): its fields (read from the /Fields tree), the
 * widgets found on pages tied to their fields, and what a save of changed field values writes
 * (the field objects, the XFA datasets, the form dictionary).
 */
public final class PdfObjectCollection {
    /** The form dictionary in writable form. */
    public final PdfAcroForm acroForm;
    /** The XFA packets of the form, or null when it has none. */
    public final PdfFieldTree acroFormFields;
    /** The reference of the form dictionary when it is an object of its own, else null. */
    public final PDFRef xfaRef;
    /** The datasets object the save writes, once allocated. */
    public PDFRef datasetsRef;
    /** The objects of the file. */
    public final ObjectStore pool;
    /** Writes strings of the form dictionary's object. */
    public final PdfStringWriter stringWriter;
    /** Widgets found on pages and not yet tied to a field, by their reference. */
    public HashMap<String, WidgetEntry> widgets;

    private final FontRegistry session;
    private final PDFDict dict;
    private final List<FieldFormat> fields = new ArrayList<FieldFormat>();
    private final HashMap<String, FieldFormat> fieldsByRef = new HashMap<String, FieldFormat>();

    public PdfObjectCollection(FontRegistry session, PDFDict dict) {
        this.session = session;
        this.dict = dict;
        this.pool = session.xref;
        this.acroForm = new PdfAcroForm(dict);
        Object raw = session.catalogDict.get("/AcroForm");
        this.xfaRef = raw instanceof PDFRef ? (PDFRef) raw : null;
        this.stringWriter = new PdfStringWriter(pool, xfaRef != null ? xfaRef.getNum() : 0, xfaRef != null ? xfaRef.getGen() : 0);
        Object xfa = dict.getResolved("/XFA");
        this.acroFormFields = xfa instanceof PdfArray2 ? new PdfFieldTree((PdfArray2) xfa) : null;
        Object list = dict.getResolved("/Fields");
        if (list instanceof PdfArray2) {
            PdfArray2 a = (PdfArray2) list;
            for (int i = 0; i < a.size(); i++) {
                readField(a.getRaw(i), null, 0);
            }
        }
    }

    private void readField(Object ref, FieldFormat parent, int depth) {
        if (!(ref instanceof PDFRef) || depth > 32 || fieldsByRef.containsKey(ref.toString())) {
            return;
        }
        Object o = pool.fetch((PDFRef) ref);
        if (!(o instanceof PDFDict)) {
            return;
        }
        PDFDict d = (PDFDict) o;
        FieldFormat field = new FieldFormat(this, d, (PDFRef) ref, parent);
        fields.add(field);
        fieldsByRef.put(ref.toString(), field);
        Object kids = d.getResolved("/Kids");
        if (kids instanceof PdfArray2) {
            PdfArray2 a = (PdfArray2) kids;
            for (int i = 0; i < a.size(); i++) {
                readField(a.getRaw(i), field, depth + 1);
            }
        }
    }

    /** An entry of the form dictionary (defaults such as /DA and /Q that fields inherit). */
    Object getFormEntry(String key) {
        return dict.getResolved(key);
    }

    /**
     * Ties the widgets found so far to their fields: a widget that is a field itself takes that
     * field, others take the field they are a kid of.
     */
    public void update() {
        if (widgets == null) {
            return;
        }
        Iterator<java.util.Map.Entry<String, WidgetEntry>> it = widgets.entrySet().iterator();
        while (it.hasNext()) {
            java.util.Map.Entry<String, WidgetEntry> e = it.next();
            PdfWidgetAnnot widget = e.getValue().widget;
            FieldFormat field = fieldsByRef.get(e.getKey());
            if (field == null || !"/Widget".equals(field.dict.get("/Subtype"))) {
                PDFRef ref = widget.getRef();
                Object wd = ref != null ? pool.fetch(ref) : null;
                Object parentRef = wd instanceof PDFDict ? ((PDFDict) wd).get("/Parent") : null;
                FieldFormat parentField = parentRef != null ? fieldsByRef.get(parentRef.toString()) : null;
                if (field == null && parentField != null) {
                    field = parentField;
                }
            }
            if (field != null) {
                widget.setField(field);
                it.remove();
            }
        }
    }

    /** The fields the filter accepts (those a save writes as objects of their own). */
    public List<FieldFormat> getFieldFormats(PdfObjectFilter filter) {
        List<FieldFormat> chosen = new ArrayList<FieldFormat>();
        for (FieldFormat f : fields) {
            if (filter.accept(f)) {
                chosen.add(f);
            }
        }
        return chosen;
    }

    /** A dynamic XFA form (/NeedsRendering): its XFA packets, not its fields, define it. */
    public boolean isXfa() {
        Object nr = session.catalogDict.getResolved("/NeedsRendering");
        return Boolean.TRUE.equals(nr);
    }

    public boolean hasXfaRef() {
        return xfaRef != null;
    }

    public boolean hasDatasets() {
        return datasetsRef != null;
    }

    /** A form without fields is not written back. */
    public boolean isSkipped() {
        return fields.isEmpty();
    }

    /** Points the form's XFA "datasets" packet at the datasets object this save wrote. */
    public void clearDatasets() {
        Object xfa = dict.getResolved("/XFA");
        if (!(xfa instanceof PdfArray2) || datasetsRef == null) {
            return;
        }
        PdfArray2 packets = (PdfArray2) xfa;
        PdfArray2 updated = new PdfArray2(pool);
        boolean found = false;
        for (int i = 0; i + 1 < packets.size(); i += 2) {
            Object name = packets.get(i);
            updated.add(name);
            if (name instanceof PdfString && "datasets".equals(((PdfString) name).value)) {
                updated.add(datasetsRef);
                found = true;
            } else {
                updated.add(packets.getRaw(i + 1));
            }
        }
        if (!found) {
            updated.add(new PdfString("datasets"));
            updated.add(datasetsRef);
        }
        acroForm.put("/XFA", FontResource.wrap(updated));
    }

    /**
     * The datasets object (an XFA data packet holding each field's value by its name) as it is
     * written under ref.
     */
    public byte[] writeDatasets(PDFRef ref, List fields) throws IOException {
        StringBuilder xml = new StringBuilder();
        xml.append("<xfa:datasets xmlns:xfa=\"http://www.xfa.org/schema/xfa-data/1.0/\"><xfa:data><form>");
        for (FieldFormat f : this.fields) {
            String name = f.getName();
            AppearanceDict v = f.getAppearanceDict();
            if (name == null || v == null) {
                continue;
            }
            String value = v.hasText() ? v.optionText : v.optionName.getSlashName().substring(1);
            String tag = name.replaceAll("[^A-Za-z0-9_.-]", "_");
            xml.append('<').append(tag).append('>').append(escape(value)).append("</").append(tag).append('>');
        }
        xml.append("</form></xfa:data></xfa:datasets>");
        byte[] data = xml.toString().getBytes("UTF-8");
        data = pool.encrypt(data, ref.getNum(), ref.getGen());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write((ref.getNum() + " " + ref.getGen() + " obj\n<</Length " + data.length + ">>\nstream\n").getBytes("ISO-8859-1"));
        out.write(data);
        out.write("\nendstream\nendobj\n".getBytes("ISO-8859-1"));
        return out.toByteArray();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
