package unnamed;

import com.qo.android.am.pdflib.pdf.PDFDict;
import com.qo.android.am.pdflib.pdf.PDFRef;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A text box font that is not a standard PDF font (a font of the file used under another name,
 * or a system font): it is written as a TrueType font object with its widths and a font
 * descriptor, naming the font for the reader to find (the font file is not copied).
 */
public final class EmbeddedFontHolder extends FontHolder {

    public EmbeddedFontHolder(String font, float size, int colour, String altFamily, FontRegistry ctx) {
        super(font, size, colour, altFamily, ctx);
    }

    public EmbeddedFontHolder(FontSpec spec, FontRegistry ctx) {
        super(spec, ctx);
    }

    /** Two objects: 0 the font descriptor, 1 the font dictionary. */
    @Override
    public int getGlyphCount() {
        return 2;
    }

    private String baseFont() {
        String name = baseName != null && baseName.length() > 0 ? baseName : getFontName();
        return name.replace(' ', '-');
    }

    @Override
    protected PDFDict getDict(int index) {
        PDFDict d = new PDFDict(null);
        FontProgram program = fontInfo != null ? fontInfo.program : null;
        if (index == 0) {
            d.putObject("/Type", "/FontDescriptor");
            d.putObject("/FontName", "/" + baseFont());
            d.putObject("/Flags", Integer.valueOf(32));
            float[] box = program != null ? program.getBBox() : new float[] {0, -200, 1000, 800};
            PdfArray2 bbox = new PdfArray2(null);
            for (float v : box) {
                bbox.add(Integer.valueOf(Math.round(v)));
            }
            d.putObject("/FontBBox", bbox);
            d.putObject("/ItalicAngle", Integer.valueOf(0));
            d.putObject("/Ascent", Integer.valueOf(Math.round(box[3])));
            d.putObject("/Descent", Integer.valueOf(Math.round(box[1])));
            d.putObject("/CapHeight", Integer.valueOf(Math.round(box[3])));
            d.putObject("/StemV", Integer.valueOf(80));
            return d;
        }
        d.putObject("/Type", "/Font");
        d.putObject("/Subtype", "/TrueType");
        d.putObject("/BaseFont", "/" + baseFont());
        d.putObject("/Encoding", "/WinAnsiEncoding");
        d.putObject("/FirstChar", Integer.valueOf(32));
        d.putObject("/LastChar", Integer.valueOf(255));
        PdfArray2 widths = new PdfArray2(null);
        for (int c = 32; c <= 255; c++) {
            widths.add(Integer.valueOf(program != null ? Math.round(program.widths[c]) : 500));
        }
        d.putObject("/Widths", widths);
        PDFRef descriptor = getRef(0);
        if (descriptor != null) {
            d.putObject("/FontDescriptor", descriptor);
        }
        return d;
    }

    @Override
    protected void writeGlyphs(int index, DataOutputStream out) throws IOException {
        PDFRef ref = getRef(index);
        out.writeBytes(ref.getNum() + " " + ref.getGen() + " obj\n");
        new PdfAcroForm(getDict(index)).writeTo(out, new PdfStringWriter(getContext().xref, ref.getNum(), ref.getGen()));
        out.writeBytes("\nendobj\n");
    }
}
