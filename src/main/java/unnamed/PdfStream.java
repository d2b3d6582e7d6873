/*
 * Represents a PDF stream as a dictionary plus raw bytes. It is read from a PdfMetadata source and
 * written back in stream syntax, with the bytes encrypted when the writer's encryptor is active.
 */
package unnamed;

import java.io.DataOutput;
import java.io.IOException;

public final class PdfStream extends FontResource{
    public PdfAcroForm dict;
    /**
     * Starts empty, so a stream with no source, or with no positive length, writes zero bytes.
     */
    public byte[] data = new byte[0];
    private long unusedLength = 0;
    
    PdfStream(Object val){
        super(val);
        if(val == null){
            dict = new PdfAcroForm(null);
        } else if(val instanceof PdfMetadata){
            PdfMetadata xData = (PdfMetadata)val;
            dict = new PdfAcroForm(xData.getDict());

            Object plen = xData.getDict().getResolved("/Length");
            int len;
            
            // Only an Integer /Length is used; any other value, or none, means no data is read.
            if(plen instanceof Integer)
                len = ((Integer)plen).intValue();
            else 
                len = 0;
            
            if(len > 0){
                data = new byte[len];
                try{
                    if (false) {
                        throw new IOException();
                    }
                    // A read that throws IOException is ignored, and the array keeps length len.
                    xData.read(data, 0, len);
                } catch(IOException e){
                }
            }
        }
    }

    public final void writeTo(DataOutput out, PdfStringWriter writer) throws IOException {
        // Before writing, data is replaced by the encrypted bytes and /Length by their count, so
        // the field holds the encrypted bytes afterwards.
        if (writer.encryptor.encrypted) {
            byte[] data1 = this.data;
            this.data = writer.encryptor.encrypt(data1, writer.objectNumber, writer.generation);
            dict.put("/Length", new PdfNumber(this.data.length));
        }
        dict.writeTo(out, writer);
        out.writeBytes("\nstream\n");
        out.write(data, 0, data.length);
        out.writeBytes("\nendstream\n"); 
    }

    public final String toString(){
        String result = null;
        
        // Null when there are no bytes or when decoding fails.
        if(data != null && data.length > 0){
            try{
                result = (new String(data, "UTF-8")).toString();
            }catch(Exception e){
            }
        }
        return result;
    }
}
