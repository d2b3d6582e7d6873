package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.apache.poi.xwpf.usermodel.XPicture$ChartObject;

/**
 * One part of an unpacked OOXML package: a file below the package's temporary folder, plus the
 * relationships stored for it in the "_rels/NAME.rels" file next to it. The relationships are read
 * on first use.
 */
public class DocumentPart {
    private final String path;
    private RelationshipManager relationshipManager;

    public DocumentPart(String path) {
        this.path = path;
    }

    /** The full file path of the part. */
    public final String getPath() {
        return path;
    }

    /** The file name of the part, without its folder. */
    public final String getName() {
        return getFile().getName();
    }

    public final File getFile() {
        return new File(path);
    }

    public InputStream getInputStream() throws IOException {
        return new BufferedInputStream(new FileInputStream(getFile()));
    }

    /** Opens the part for writing, creating its folder when needed; the old content is replaced. */
    public OutputStream getOutputStream() throws IOException {
        File file = getFile();
        File folder = file.getParentFile();
        if (folder != null && !folder.exists()) {
            folder.mkdirs();
        }
        return new BufferedOutputStream(new FileOutputStream(file));
    }

    /** The relationships file of this part: "_rels/NAME.rels" in the part's folder. */
    public final File getRelationshipsFile() {
        File file = getFile();
        return new File(new File(file.getParentFile(), "_rels"), file.getName() + ".rels");
    }

    /**
     * The relationships of this part. A part without a relationships file gets an empty manager
     * that will write to that file when saved.
     */
    public final synchronized RelationshipManager getRelationshipManager() {
        if (relationshipManager == null) {
            File relsFile = getRelationshipsFile();
            try {
                relationshipManager = new RelationshipManager(relsFile, relsFile.exists());
            } catch (FileNotFoundException e) {
                AppLog.logException("Relationships of " + path + " not readable", e);
                try {
                    relationshipManager = new RelationshipManager(relsFile, false);
                } catch (FileNotFoundException ignored) {
                    // not reached: nothing is read when parse is false
                }
            }
        }
        return relationshipManager;
    }

    /** The part the relationship with the given id points to, or null. */
    public final DocumentPart getRelatedPart(String relationshipId) {
        return getRelationshipManager().getPartById(relationshipId);
    }

    /** The part of the first relationship of the given type, or null. */
    public final DocumentPart getPartByRelationshipType(String type) {
        return getRelationshipManager().getPartByType(type);
    }

    /** The ids of all relationships of the given type, in file order. */
    public final List<String> getRelationshipIds(String type) {
        return getRelationshipManager().getIdsByType(type);
    }

    /**
     * A chart object for the part that the relationship id points to: it records the id and the
     * target's path, from which the picture or chart data is loaded later.
     */
    public final XPicture$ChartObject findChartObject(String relationshipId) {
        XPicture$ChartObject chartObject = new XPicture$ChartObject();
        chartObject.setRId(relationshipId);
        chartObject.setChartDataPath(getRelationshipManager().getTargetById(relationshipId));
        return chartObject;
    }

    @Override
    public String toString() {
        return path;
    }
}
