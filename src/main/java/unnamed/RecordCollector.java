/*
 * A record listener that keeps each accepted record in arrival order and adds its size to a
 * running total.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

final class RecordCollector implements RecordListener {
    
    int totalSize;
    List records;
	
    public RecordCollector() {
        totalSize = 0;
        // 128 is only the starting capacity; the list grows beyond it.
        records = new ArrayList(128);
    }
	
    @Override
    public final void accept(Record record) {
        records.add(record);
		totalSize += record.getSize();
    }
}
