package unnamed;

import com.qo.android.am.pdflib.pdf.PDFDict;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A text box font that the file already holds (a font resource of the page or form): it is
 * referred to and nothing new is written for it.
 */
public final class ExistingFontHolder extends FontHolder {

    public ExistingFontHolder(FontSpec spec, FontRegistry ctx) {
        super(spec, ctx);
    }

    /** No new objects: the font stays where it is in the file. */
    @Override
    public int getGlyphCount() {
        return 0;
    }

    /** The font dictionary as the file holds it. */
    @Override
    protected PDFDict getDict(int index) {
        Object d = getContext().xref.fetch(getFirstRef());
        return d instanceof PDFDict ? (PDFDict) d : new PDFDict(getContext().xref);
    }

    @Override
    protected void writeGlyphs(int index, DataOutputStream out) throws IOException {
        throw new IOException("An existing font writes no objects");
    }
}
