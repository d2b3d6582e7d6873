/*
 * Writes PDF literal strings in parentheses, encrypting their bytes with encrypt, keyed by the
 * stored object number and generation. writeNumberLiteral formats a long with formatPdfDate and
 * encrypts only when encryptor.encrypted is set, while writeStringLiteral always calls encrypt. If
 * building the bytes throws an IOException, an empty () is written instead.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.IOException;

public final class PdfStringWriter {
    public ObjectStore encryptor;
    public int objectNumber;
    int generation;

    public PdfStringWriter(ObjectStore os, int objectNumber, int generation) {
        this.encryptor = os;
        this.objectNumber = objectNumber;
        this.generation = generation;
    }

    public final void writeNumberLiteral(long val, DataOutput dos) throws IOException {
        byte[] enc = {'(', ')'};
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            String s = IoUtils.formatPdfDate(val);
            baos.write(enc[0]);
            // Without encryption, the string's bytes use the platform default charset.
            if (encryptor.encrypted)
                baos.write(encryptor.encrypt(s, objectNumber, generation));
            else
                baos.write(s.getBytes());
            baos.write(enc[1]);
            dos.write(baos.toByteArray());
        } catch (IOException e) {
            dos.write(enc);
        }
    }

    public final void writeStringLiteral(String s, DataOutput dos) throws IOException {
        byte[] enc = {'(', ')'};
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            baos.write(enc[0]);
            // Unlike writeNumberLiteral, this method does not check encryptor.encrypted.
            baos.write(encryptor.encrypt(s, objectNumber, generation));
            baos.write(enc[1]);
            dos.write(baos.toByteArray());
        } catch (IOException e) {
            dos.write(enc);
        }
    }
}
