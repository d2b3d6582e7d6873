package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.xslf.usermodel.Presentation;

/**
 * Writes the presentation part (the slide, master and note id lists, slide size, default text
 * style) back into its package part.
 */
public final class PresentationWriter {

    private static PresentationWriter instance;

    private PresentationWriter() {
    }

    public static PresentationWriter getInstance() {
        if (instance == null) {
            instance = new PresentationWriter();
        }
        return instance;
    }

    /**
     * Replaces the content of the part with the presentation's XML.
     */
    public final void write(Presentation presentation, DocumentPart part) throws IOException {
        OutputStream out = part.getOutputStream();
        try {
            FullStubWriter.getInstance().write(presentation, out);
            out.close();
        } finally {
            IoUtils.closeQuietly(out);
        }
    }
}
