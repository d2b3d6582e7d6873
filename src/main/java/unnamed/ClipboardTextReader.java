package unnamed;

import java.io.IOException;
import java.io.Reader;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;

/**
 * Reads plain text (the system clipboard's) into the clipboard store: one paragraph per line, each
 * holding one run with the character properties given, so that pasted text takes the formatting
 * at the caret.
 */
public final class ClipboardTextReader {
    private final Reader in;
    private final XCharacterProperties properties;

    public ClipboardTextReader(Reader in, XCharacterProperties properties) {
        this.in = in;
        this.properties = properties;
    }

    /** Adds the paragraphs of the text to the store; text ending with a line break marks that. */
    public void read(ClipboardStore store) throws IOException {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            text.append(buffer, 0, count);
        }
        String[] lines = text.toString().split("\r\n|\r|\n", -1);
        int last = lines.length - 1;
        // A trailing line break leaves an empty last piece: the text ends with a whole paragraph.
        if (last > 0 && lines[last].length() == 0) {
            store.markEndsWithParagraph();
            last--;
        }
        for (int i = 0; i <= last; i++) {
            XParagraph paragraph = new XParagraph(store);
            paragraph.appendRun(new XCharacterRun(lines[i], properties));
            store.addBlock(paragraph);
        }
    }
}
