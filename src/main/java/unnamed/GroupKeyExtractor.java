/*
 * Contract for grouping files in a list: it gives a key for each file and a display label for each
 * key.
 */
package unnamed;

import android.content.Context;

import com.lormelio.mx.engine.MxFile;

public interface GroupKeyExtractor {
    Object getGroupKey(MxFile file);
    String getGroupLabel(Object key, Context context);
}
