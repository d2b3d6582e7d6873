/*
 * Holds an object number and a generation number taken from a PDFRef. It writes them either as a
 * reference or as the header and trailer of an indirect object.
 */
package unnamed;

import com.qo.android.am.pdflib.pdf.PDFRef;

import java.io.DataOutput;
import java.io.IOException;

public final class PdfIndirectRef extends FontResource{
    int objNum, genNum;

    public PdfIndirectRef(Object val){
        super(val);
        // Any other value leaves both numbers at 0.
        if(val instanceof PDFRef){
            objNum = ((PDFRef)val).getNum();
            genNum = ((PDFRef)val).getGen();
        }
    }
  
    /**
     * Example: object 12, generation 0 writes "12 0 R".
     */
    public final void writeTo(DataOutput out, PdfStringWriter writer) throws IOException {
        out.writeBytes(String.format("%d %d R", objNum, genNum));
    }
    
    public final void writeIndirectObject(DataOutput out, PdfStringWriter writer, FontResource object) {
        try {
            out.writeBytes(String.format("%d %d obj\n", objNum, genNum));
            object.writeTo(out, writer);
            // A stream already ends with "\nendstream\n", so only other objects need a newline
            // before endobj.
            if (!(object instanceof PdfStream)) {
              out.write('\n');
            }
            out.writeBytes("endobj\n");
          } catch (Throwable t){
            // Rethrows the caught throwable unchanged, so an IOException escapes even though the
            // method declares none.
            throw sneakyThrow(t);
          }
    }

    // rethrows the original exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
