package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.xssf.usermodel.XPOIComments;

/** Writes the comments part of a sheet: its authors and comment list as XML. */
public final class CommentsWriter extends XmlStubWriter<XPOIComments> {

    public CommentsWriter(WorkbookDocument document) {
        super(document);
    }

    @Override
    public final void write(XPOIComments comments, OutputStream out) throws IOException {
        out.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>".getBytes("UTF-8"));
        out.write(DrawingWriter.declareNamespaces(buildXmlString(comments, ""),
            " xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\"").getBytes("UTF-8"));
    }
}
