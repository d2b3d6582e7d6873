/*
 * Walks the annotations cached under page key 0 and returns only those of type 21, cast to
 * PdfWidgetAnnot. It looks one element ahead: advance returns the annotation found last time and
 * then searches for the next one, and the constructor primes the first.
 */
package unnamed;

import com.qo.android.am.pdflib.cpdf.PdfAnnot;
import com.qo.android.am.pdflib.cpdf.PdfWidgetAnnot;

import java.util.Iterator;
import java.util.Vector;

public final class WidgetAnnotIterator implements Iterator{
    private PdfAnnotCollection owner;
    private Vector<PdfAnnot> annots;
    private int index;
    /**
     * Fixed at construction, so annotations appended later are not visited. It stays 0 when page 0
     * has no cached vector.
     */
    private int count;
    private PdfAnnot nextAnnot;

    public WidgetAnnotIterator(PdfAnnotCollection host){
        owner = host;
        annots = owner.annotsByPage.get(0);
        if(annots != null){
            count = annots.size();
            advance();
        }
    }
    
    private PdfWidgetAnnot advance(){
        PdfWidgetAnnot result = (PdfWidgetAnnot)nextAnnot;
        nextAnnot = null;
        while(index < count){
            PdfAnnot annot = annots.elementAt(index++);
            if(annot.getType() == 21){
                nextAnnot = annot;
                break;
            }
        }
        
        return result;
    }

    public final boolean hasNext() {
        return nextAnnot != null;
    }

    /**
     * Returns null once exhausted instead of throwing.
     */
    public final Object next() {
        return advance();
    }

    /**
     * Does nothing, so annotations cannot be removed through the iterator.
     */
    public final void remove() {
    }
}
