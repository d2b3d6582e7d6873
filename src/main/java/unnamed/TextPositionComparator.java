package unnamed;

import java.util.Comparator;

import org.apache.poi.xwpf.usermodel.TextPosition;

/**
 * it serves for comparing two TextPosition objects
 */
public final class TextPositionComparator implements Comparator {

    /**
     * Compares the entries of both positions pairwise by item, then row, then cell, then cursor
     * position. The first
     * differing entry decides, and all entries equal gives 0. The loop stops at the end of the
     * shorter position. Arguments that are not TextPosition throw
     * ClassCastException.
     */
    @Override
    public final int compare(Object obj1, Object obj2) {
        int cmpValue = 0;
        TextPosition tp1 = (TextPosition) obj1;
        TextPosition tp2 = (TextPosition) obj2;
        
        for (int i = 0; i < tp1.data.length; i++) {
            final TextPosition.Data data1 = tp1.data[i];
            final TextPosition.Data data2 = tp2.data[i];
            
            if (data1.itemIdx < data2.itemIdx) {
                cmpValue = -1;
            }
            else if (data1.itemIdx > data2.itemIdx) {
                cmpValue = 1;
            }
            else if (data1.rowIdx < data2.rowIdx) {
                cmpValue = -1;
            }
            else if (data1.rowIdx > data2.rowIdx) {
                cmpValue = 1;
            }
            else if (data1.cellIdx < data2.cellIdx) {
                cmpValue = -1;
            }
            else if (data1.cellIdx > data2.cellIdx) {
                cmpValue = 1;
            }
            else if (data1.cursorPos < data2.cursorPos) {
                cmpValue = -1;
            }
            else if (data1.cursorPos > data2.cursorPos) {
                cmpValue = 1;
            }
            else {
                cmpValue = 0;
            }
            
            if (cmpValue != 0 || i == tp2.data.length - 1) {
                break;
            }
        }
        return cmpValue;
    }
}
