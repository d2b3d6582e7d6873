/*
 * Sorts files into two groups, folders under key 1 and everything else under key 2, and turns
 * those keys into localized divider labels.
 */
package unnamed;

import android.content.Context;

import com.lormelio.mx.engine.MxFile;

public final class FileTypeGrouper implements GroupKeyExtractor {
    @Override
    public final Object getGroupKey(MxFile file) {
        return file.isFolder() ? Integer.valueOf(1) : Integer.valueOf(2);
    }

    @Override
    public final String getGroupLabel(Object key, Context context) {
        String label = "";
        // Any other Integer key gives an empty label; a key that is not an Integer fails the cast,
        // and a null key fails on unboxing.
        switch ((Integer) key) {
            case 1:
                label = context.getString(ResourceIds.getString("label_divider_folders"));
                break;

            case 2:
                label = context.getString(ResourceIds.getString("label_divider_files"));
                break;
        }
        return label;
    }
}
