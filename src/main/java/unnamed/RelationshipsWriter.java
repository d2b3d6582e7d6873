package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the relationships of a package itself (the ones that name its main part, properties and
 * thumbnail) as the part _rels/.rels of an unpacked package.
 */
public final class RelationshipsWriter {

    private static final String PART_NAME = "_rels" + File.separator + ".rels";

    private final RelationshipManager relationships;

    public RelationshipsWriter(RelationshipManager relationships) {
        this.relationships = relationships;
    }

    /** Writes _rels/.rels under the package directory. */
    public void write(String packageDir) throws IOException {
        File file = new File(packageDir, PART_NAME);
        file.getParentFile().mkdirs();
        OutputStream out = new BufferedOutputStream(new FileOutputStream(file));
        try {
            PackageSaver.writeRelationships(relationships, out);
        } finally {
            out.close();
        }
    }
}
