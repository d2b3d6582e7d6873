/*
 * Represents a PDF name, stored without its leading slash and written with the slash added and
 * escaping applied.
 */
package unnamed;

import java.io.DataOutput;
import java.io.IOException;

public final class PdfName extends PdfTextObject{

    public PdfName(Object o){
        super(o);
        // Only one leading slash is removed.
        if(value.charAt(0) == '/')
            value = value.substring(1);
    }

    public final String getSlashName() {
        return "/"+ value;
    }

    public final void writeTo(DataOutput out, PdfStringWriter writer) throws IOException {
        out.writeBytes("/" + IoUtils.escapeName(value));
    }

    /**
     * Accepts the text with or without a slash: the value Type matches both "Type" and "/Type".
     * Null gives false.
     */
    public final boolean matches(String text) {
        boolean result = false;
        if(text != null){
            final String test = text.charAt(0) == '/' ? text.substring(1) : text;
            result = value.equals(test);
        }
        return result;
    }
    
    /**
     * Hashes the slashless value, which fits the inherited equals that compares values.
     */
    public final int hashCode() {
        return value.hashCode();
    }

    public final String toString() {
        return getSlashName();
    }
}
