/*
 * Orders FileSystemInfo entries by their sort index, then by display name when the indexes are
 * equal.
 */
package unnamed;

import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.tablet.FileManagerActivity;

import java.util.Comparator;

public final class FileInfoComparator implements Comparator {

    private FileManagerActivity activity;

    public FileInfoComparator(FileManagerActivity context) {
        activity = context;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        final FileSystemInfo info1 = (FileSystemInfo) lhs;
        final FileSystemInfo info2 = (FileSystemInfo) rhs;
        // For example, indexes 1 and 2 give a negative result whatever the names. With equal
        // indexes, String.compareTo decides, which is case-sensitive. Passing any object that is
        // not a FileSystemInfo throws ClassCastException.
        return info1.getIndexToSort() == info2.getIndexToSort() ? info1.getName(activity).compareTo(info2.getName(activity)) : new Integer(info1.getIndexToSort()).compareTo(new Integer(info2.getIndexToSort()));
    }
}
