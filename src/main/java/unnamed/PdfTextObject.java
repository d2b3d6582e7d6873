/*
 * Holds a text value taken from a String or PdfString and writes it as a PDF string literal.
 */
package unnamed;

import java.io.DataOutput;
import java.io.IOException;

public class PdfTextObject extends FontResource{
    //PdfString | String
    public String value;

    PdfTextObject(Object val){
        super(val);
        // Any other value, null included, leaves value null.
        if(val instanceof String)
            value = (String)val;
        else if (val instanceof PdfString){
            value = ((PdfString)val).value;
        }
    }

    public void writeTo(DataOutput out, PdfStringWriter writer) throws IOException {
        // Without a writer, the literal comes from IoUtils.toPdfString instead.
        if(writer != null)
            writer.writeStringLiteral(value, out);
        else
            out.writeBytes(IoUtils.toPdfString(value, null, false));
    }
    
    /**
     * Equal to a String, or to another PdfTextObject, with the same value. Anything else gives
     * false.
     */
    public boolean equals(Object anObject){
        boolean result = false;
        if(anObject instanceof String){
            result = value.equals(anObject);
        }
        else if(anObject instanceof PdfTextObject){
            result = value.equals(((PdfTextObject)anObject).value);
        }
        return result;
    }
    
    public String toString(){
        return value;
    }
}
