package unnamed;

import com.lormelio.mx.engine.MxFile;

import java.util.Comparator;

/**
 * Orders the group keys of a file list the way the list's model orders its files: a group comes
 * where its first file stands in the sorted files.
 */
final class GroupKeyComparator implements Comparator<Object> {
    private final FileListItems owner;

    GroupKeyComparator(FileListItems owner) {
        this.owner = owner;
    }

    private int firstIndexOf(Object key) {
        MxFile[] files = owner.model.getAllFiles();
        for (int i = 0; i < files.length; i++) {
            Object fileKey = owner.grouper.keyExtractor.getGroupKey(files[i]);
            if (key == null ? fileKey == null : key.equals(fileKey)) {
                return i;
            }
        }
        return files.length;
    }

    @Override
    public int compare(Object first, Object second) {
        return Integer.compare(firstIndexOf(first), firstIndexOf(second));
    }
}
