package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the font settings a document keeps (DocumentBlocks.getSettings, its font table) as the
 * font table part (word/fontTable.xml) of an unpacked package.
 */
public final class SettingsWriter {

    private static final String PART_NAME = "word" + File.separator + "fontTable.xml";

    /** Writes the fonts to word/fontTable.xml under the package directory; no font table writes nothing. */
    public void write(FontTable fonts, String packageDir) throws IOException {
        if (fonts == null) {
            return;
        }
        File file = new File(packageDir, PART_NAME);
        file.getParentFile().mkdirs();
        // writeXml closes the stream when it is done.
        fonts.writeXml(new BufferedOutputStream(new FileOutputStream(file)));
    }
}
