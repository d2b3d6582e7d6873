package unnamed;

import com.qo.android.am.pdflib.pdf.PDFDict;
import com.qo.android.am.pdflib.pdf.PDFRef;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A text box font that is one of the standard PDF fonts (Helvetica, Times, Courier, Symbol,
 * ZapfDingbats in their styles): it is written as one font object that names the font, with no
 * font file.
 */
public final class StandardFontHolder extends FontHolder {
    /** The standard font names, with the short names form fields use for them. */
    private static final String[] NAMES = {
        "Helvetica", "Helvetica-Bold", "Helvetica-Oblique", "Helvetica-BoldOblique",
        "Times-Roman", "Times-Bold", "Times-Italic", "Times-BoldItalic",
        "Courier", "Courier-Bold", "Courier-Oblique", "Courier-BoldOblique",
        "Symbol", "ZapfDingbats",
        "Helv", "HeBo", "TiRo", "TiBo", "TiIt", "TiBI", "Cour", "CoBo", "Symb", "ZaDb"
    };

    public StandardFontHolder(String font, float size, int colour, FontRegistry ctx) {
        super(font, size, colour, font, ctx);
    }

    public StandardFontHolder(FontSpec spec, FontRegistry ctx) {
        super(spec, ctx);
    }

    public static boolean isStandardFont(String name) {
        if (name == null) {
            return false;
        }
        String n = name.startsWith("/") ? name.substring(1) : name;
        for (String s : NAMES) {
            if (s.equals(n)) {
                return true;
            }
        }
        return false;
    }

    /** The base font name of the standard font (a short form field name is expanded). */
    private String baseFontName() {
        String n = getFontName();
        if ("Helv".equals(n)) return "Helvetica";
        if ("HeBo".equals(n)) return "Helvetica-Bold";
        if ("TiRo".equals(n)) return "Times-Roman";
        if ("TiBo".equals(n)) return "Times-Bold";
        if ("TiIt".equals(n)) return "Times-Italic";
        if ("TiBI".equals(n)) return "Times-BoldItalic";
        if ("Cour".equals(n)) return "Courier";
        if ("CoBo".equals(n)) return "Courier-Bold";
        if ("Symb".equals(n)) return "Symbol";
        if ("ZaDb".equals(n)) return "ZapfDingbats";
        return n;
    }

    /** One object: the font dictionary. */
    @Override
    public int getGlyphCount() {
        return 1;
    }

    @Override
    protected PDFDict getDict(int index) {
        PDFDict d = new PDFDict(null);
        d.putObject("/Type", "/Font");
        d.putObject("/Subtype", "/Type1");
        String base = baseFontName();
        d.putObject("/BaseFont", "/" + base);
        if (!"Symbol".equals(base) && !"ZapfDingbats".equals(base)) {
            d.putObject("/Encoding", "/WinAnsiEncoding");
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
