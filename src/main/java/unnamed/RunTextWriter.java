/*
 * Writes a run's text as UTF-8 bytes. A null or empty text writes nothing.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.xwpf.usermodel.XCharacterRun;

/**
 * Writes only the text content of a run.
 */
public final class RunTextWriter extends NodeWriter {

    @Override
    public final void write(Object context, OutputStream to) throws IOException {
        XCharacterRun run = (XCharacterRun) context;

        String c = run.getText();
        if (c != null && c.length() > 0) {
            // Only a text that is exactly the single character 0x01 is skipped; a longer text that
            // contains 0x01 is written whole.
            boolean specialCharacter = c.length() == 1 && c.charAt(0) == 0x01;

            if (!specialCharacter) {
                to.write(run.getText().getBytes("UTF-8"));
            }
        }

    }
}
