/*
 * Holds a PDF dictionary as a map from names, kept without their leading slash, to FontResource
 * values. It is filled from a PDFDict and written back in PDF dictionary syntax. Every accessor
 * passes its key through PdfName, so "/Length" and "Length" reach the same entry.
 */
package unnamed;

import com.qo.android.am.pdflib.pdf.PDFDict;

import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class PdfAcroForm extends PdfContainer{
    /**
     * Keys have no leading slash, and iteration follows HashMap order, so the output order is not
     * fixed.
     */
    private Map<String, FontResource> entries;
    
    public PdfAcroForm(Object val){
        super(val);
        entries = new HashMap<String, FontResource>();
        // Any other value, null included, leaves the dictionary empty.
        if(val instanceof PDFDict){
            for(String key : (Set<String>)((PDFDict)val).keySet()){
                Object nVal = ((PDFDict)val).get(key);
                final PdfName nKey = new PdfName(key);
                FontResource value =   FontResource.wrap(nVal);
                entries.put(nKey.value, value );
            }
        }
    }

    /**
     * Returns the map's live key view, with keys that have no slash.
     */
    public final Iterable<String> keys() {
        return entries.keySet();
    }

    public final FontResource get(String string) {
        final PdfName nameKey = new PdfName(string);
        return entries.get(nameKey.value);
    }
  
    /**
     * Example: a single entry Length mapped to the number 5 writes "<</Length 5 >>". Entries run
     * straight into each other, with only what each name and value writes between them.
     */
    public final void writeTo(DataOutput out, PdfStringWriter writer) throws IOException {
        out.writeBytes("<<");
        
        for(String key : entries.keySet()){
            final PdfName nKey = new PdfName(key);
            nKey.writeTo(out, writer);
            out.writeBytes(" ");
            entries.get(key).writeTo(out, writer);
        }
        
        out.writeBytes(" >>");
    }
    
    public final void remove(String s){
        final PdfName key = new PdfName(s);
        entries.remove(key.value);
    }
    
    public final void put(String s, FontResource v){
        final PdfName key = new PdfName(s);
        entries.put(key.value, v); 
    }

    public final Iterator<FontResource> iterator() {
        return entries.values().iterator();
    }

    public final String toString() {
        final StringBuffer buff = new StringBuffer("{");
        final Separator del = new Separator(", ");
        for( String key : entries.keySet() ){
            buff.append( del ); buff.append( key ); buff.append( ":" );
            buff.append( entries.get(key).toString() );
        }
        buff.append("}");
        return buff.toString();
    }
}
