/*
 * Serializes the relationships of a RelationshipManager as a Relationships XML document, and each
 * relationship writes its own element. The static write opens the manager's output stream, writes,
 * and closes the stream even on error. The instance write is reached through the shared instance,
 * writes to a stream the caller supplies and leaves it open.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.poi.commonxml.container.XPOIRelationship;
import org.apache.poi.commonxml.model.XPOIStubObject;

/**
 * Writes relationship parts as XML.
 */

public final class PackageSaver extends NodeWriter {
    private static PackageSaver instance= null;

    public static PackageSaver getInstance() {
        if(instance == null) {
            instance = new PackageSaver();
        }

        return instance;
    }

    public static void write(RelationshipManager part) throws IOException {
        OutputStream out = part.openOutputStream();
        try {
            writeRelationships(part, out);
        } finally {
            out.close();
        }
    }

    public static void writeRelationships(RelationshipManager manager, OutputStream out) throws IOException {
        List<XPOIStubObject> l = manager.getRelationships();

        out.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>".getBytes());
        out.write("<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">".getBytes());

        // Null entries and objects other than relationships are skipped.
        for (XPOIStubObject unk : l) {
            if(unk != null && unk instanceof XPOIRelationship) {
                XPOIRelationship rel = (XPOIRelationship) unk;
                rel.writeTo(out);
            }
        }

        out.write("</Relationships>".getBytes());
    }

    @Override
    public final void write(Object obj, OutputStream out) throws IOException {
        writeRelationships((RelationshipManager) obj, out);
    }
}
