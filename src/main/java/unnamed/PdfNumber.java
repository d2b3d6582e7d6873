/*
 * Holds an integer PDF number as a long and writes it in decimal.
 */
package unnamed;

import java.io.DataOutput;
import java.io.IOException;

public final class PdfNumber extends FontResource{
    private long lVal;

    public PdfNumber(long val){
        super(null);
        lVal = val;
    }
    
    PdfNumber(Object val){
        super(val);
        // Any other value, null included, leaves the number at 0.
        if(val instanceof Integer)
            lVal = ((Integer)val).intValue();
        else if (val instanceof Long)
            lVal = ((Long)val).longValue();
    }
  
    /**
     * Example: 42 writes "42", and -7 writes "-7".
     */
    public final void writeTo(DataOutput out, PdfStringWriter writer) throws IOException {
        out.writeBytes(Long.toString(lVal));
    }
    
    public final String toString(){
        return Long.toString(lVal);
    }
}
