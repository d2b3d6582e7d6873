/*
 * Orders files by display name with a locale-aware Collator, shared through a lazily created
 * singleton.
 */
package unnamed;

import com.lormelio.mx.engine.MxFile;

import java.text.Collator;

public final class FileNameComparator {
    Collator collator;
    private static FileNameComparator instance;

    private FileNameComparator() {
        this.collator = Collator.getInstance();
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; its collator uses the
     * default locale at that moment.
     */
    public static synchronized FileNameComparator getInstance() {
        if(instance == null) {
            instance = new FileNameComparator();
        }

        return instance;
    }

    public final int compareFiles(MxFile f1, MxFile f2) {
        return this.collator.compare(f1.getName(), f2.getName());
    }
}
