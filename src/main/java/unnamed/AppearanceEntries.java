/*
 * Holds the normal, rollover and down entries of an appearance dictionary, each wrapped by
 * FontResource.wrap, and writes them back out as a PDF dictionary literal.
 */
package unnamed;

import com.qo.android.am.pdflib.pdf.PDFDict;

import java.io.DataOutput;
import java.io.IOException;

public class AppearanceEntries
{
    public PDFDict dict;
    public FontResource normal;
    private FontResource rollover;
    private FontResource down;

    /**
     * A null dictionary leaves every field null, and any key missing from the dictionary leaves
     * its field null.
     */
    public AppearanceEntries(PDFDict d)
    {
        Object ref = null;
        if (d != null) {
            this.dict = d;
        }
        if (d != null && null != (ref = d.getRaw("/N"))) {
            normal = FontResource.wrap(ref);
        }
        if (d != null && null != (ref = d.getRaw("/R"))) {
            rollover = FontResource.wrap(ref);
        }
        if (d != null && null != (ref = d.getRaw("/D"))) {
            down = FontResource.wrap(ref);
        }
    }


    /**
     * Writes only the entries that are present, always in N, R, D order; with none set the output
     * is "<< >>".
     */
    final void writeEntries(DataOutput dos, PdfStringWriter caller)
            throws IOException
    {
        dos.writeBytes("<<");
        if (normal != null) {
            dos.writeBytes("/N ");
            normal.writeTo(dos, caller);
        }
        if (rollover != null) {
            dos.writeBytes(" /R ");
            rollover.writeTo(dos, caller);
        }
        if (down != null) {
            dos.writeBytes(" /D ");
            down.writeTo(dos, caller);
        }
        dos.writeBytes(" >>");
    }
}
