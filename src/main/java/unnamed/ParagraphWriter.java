package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;

/**
 * Writes the text content of a paragraph per run and the newline character at
 * the end.
 */
public final class ParagraphWriter extends NodeWriter {

    private RunTextWriter runWriter = new RunTextWriter();

    @Override
    public final void write(Object context, OutputStream to) throws IOException {
        for (XCharacterRun run : ((XParagraph) context).getRuns()) {
            run.write(runWriter, to);
        }
        // Every paragraph ends with CR LF, including one with no runs.
        to.write('\r');
        to.write('\n');
    }
}
