package unnamed;

import java.util.Comparator;

import org.apache.poi.xwpf.usermodel.TextPosition;

/**
 * it serves for comparing two TextPosition objects
 */
public final class TextPositionComparator implements Comparator {

    /**
     * Compares the entries of both positions pairwise by a, then b, then c, then d. The first
     * differing entry decides, and all entries equal gives 0. The loop follows tp1's length, so
     * tp2 needs at least as many entries. Arguments that are not TextPosition throw
     * ClassCastException.
     */
    @Override
    public final int compare(Object obj1, Object obj2) {
        int cmpValue = 0;
        TextPosition tp1 = (TextPosition) obj1;
        TextPosition tp2 = (TextPosition) obj2;
        
        for (int i = 0; i < tp1.a_2.length; i++) {
            final TextPosition.Data data1 = tp1.a_2[i];
            final TextPosition.Data data2 = tp2.a_2[i];
            
            if (data1.a < data2.a) {
                cmpValue = -1;
            }
            else if (data1.a > data2.a) {
                cmpValue = 1;
            }
            else if (data1.b < data2.b) {
                cmpValue = -1;
            }
            else if (data1.b > data2.b) {
                cmpValue = 1;
            }
            else if (data1.c < data2.c) {
                cmpValue = -1;
            }
            else if (data1.c > data2.c) {
                cmpValue = 1;
            }
            else if (data1.d < data2.d) {
                cmpValue = -1;
            }
            else if (data1.d > data2.d) {
                cmpValue = 1;
            }
            else {
                cmpValue = 0;
            }
            
            if (cmpValue != 0 || i == tp2.a_2.length) {
                break;
            }
        }
        return cmpValue;
    }
}
