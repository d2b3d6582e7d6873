/*
 * Holds a real PDF number as a double and writes it through IoUtils.formatFloat.
 */
package unnamed;

import java.io.DataOutput;
import java.io.IOException;

public final class PdfReal extends FontResource{
    private double dVal;

    PdfReal(Object val){
        super(val);
        // Any other value type leaves the number at 0.
        if(val instanceof Float)
            dVal = ((Float)val).floatValue();
        else if (val instanceof Double)
            dVal = ((Double)val).doubleValue();
    }
  
    public final void writeTo(DataOutput out, PdfStringWriter writer) throws IOException {
        // The value is narrowed to float before formatting, so the output has float precision,
        // while toString shows the full double.
        out.writeBytes(IoUtils.formatFloat((float)dVal, 4));
    }
    
    public final String toString(){
        return Double.toString(dVal);
    }
}
