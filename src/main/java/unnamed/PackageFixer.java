/*
 * Serializes a ContentTypes object as a content-types XML document. The Types root holds one
 * Override element per override entry, carrying PartName and ContentType, and one Default element
 * per default entry, carrying Extension and ContentType. The static write opens the object's own
 * output stream and closes it even on error. The instance write writes to a stream the caller owns
 * and leaves it open.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.poi.commonxml.container.XPOIDefaultContentType;
import org.apache.poi.commonxml.container.XPOIOverrideContentType;
import org.apache.poi.commonxml.model.XPOIStubObject;

public final class PackageFixer extends NodeWriter {
    /**
     * Created on the first call to getInstance and reused afterwards.
     */
    private static PackageFixer instance = null;

    public static PackageFixer getInstance() {
        if (instance == null) {
            instance = new PackageFixer();
        }

        return instance;
    }

    public static void write(ContentTypes package_) throws IOException {
        OutputStream out = null;

        try {
            out = package_.openOutputStream();
            writeTypes(package_, out);
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    private static void writeTypes(ContentTypes package_, OutputStream out) throws IOException {
        List<XPOIStubObject> l = package_.getContentTypes();

        out.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>".getBytes());
        out.write("<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">".getBytes());

        // Entries keep their list order; null entries and other kinds of object are skipped
        // without output.
        for (XPOIStubObject unk : l) {
            if(unk != null && unk instanceof XPOIOverrideContentType) {
                XPOIOverrideContentType overrideContentType = (XPOIOverrideContentType) unk;

                out.write("<Override".getBytes());

                // Attribute values are inserted exactly as returned, between double quotes.
                out.write((" PartName=\""+ overrideContentType.getPartName() +"\"").getBytes());
                out.write((" ContentType=\""+ overrideContentType.getContentType() +"\"").getBytes());
                out.write("/>".getBytes());
            } else if(unk != null && unk instanceof XPOIDefaultContentType) {
                XPOIDefaultContentType defaultContentType = (XPOIDefaultContentType) unk;

                out.write("<Default".getBytes());

                out.write((" Extension=\""+ defaultContentType.getExtension() +"\"").getBytes());
                out.write((" ContentType=\""+ defaultContentType.getContentType() +"\"").getBytes());
                out.write("/>".getBytes());
            }
        }

        out.write("</Types>".getBytes());
        // Flushed but not closed; closing is left to whoever opened the stream.
        out.flush();
    }

    @Override
    public final void write(Object o, OutputStream out) throws IOException {
        ContentTypes types = (ContentTypes) o;

        writeTypes(types, out);
    }
}
