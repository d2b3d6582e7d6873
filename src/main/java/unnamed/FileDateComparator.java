package unnamed;

import com.qo.android.previews.FilePreviewProvider;

import java.io.File;
import java.util.Comparator;

/**
 * Compares the modification dates of two files.
 */
public final class FileDateComparator implements Comparator {
    private FilePreviewProvider provider;

    /**
     * Constructor
     * @param provider The preview provider creating this comparator     
     */
    public FileDateComparator(FilePreviewProvider provider) {
        this.provider = provider;
    }

    /**
     * Compare two files non-ascending by their modification dates.  
     * @param object1 the first object to compare - should be a file
     * @param object2 the second object to compare - should be a file
     */
    public final int compare(Object object1, Object object2) {
        File file1 = (File)object1;
        File file2 = (File)object2;
        Long date1 = new Long(file1.lastModified());
        Long date2 = new Long(file2.lastModified());
        // Arguments are reversed so newer files sort first. lastModified is 0 for files that do
        // not exist, so those sort last.
        return date2.compareTo(date1);
    }
}
