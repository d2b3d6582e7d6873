/*
 * Reads little-endian integers, floats and raw byte runs from an InputStream, adding each read's
 * size to a public byte counter. The fixed-size reads share one 4-byte scratch buffer, so
 * concurrent calls on one instance would overwrite each other's bytes. Each read throws
 * EOFException when the stream hands back fewer bytes than requested.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class BinaryReader {
    private final InputStream stream;
    private final byte[] buffer;
    /**
     * Bytes consumed since construction or the last resetPosition, skipped bytes included; callers
     * may also read or write it directly.
     */
    public int position;

    public BinaryReader(InputStream in) {
        buffer = new byte[4];
        position = 0;
        stream = in;
    }

    public final float readFloat() throws IOException {
        // The four bytes are taken as raw IEEE 754 bits, with no numeric conversion.
        return Float.intBitsToFloat(readInt());
    }

    public final int readUnsignedByte() throws IOException {
        if (stream.read(buffer, 0, 1) != 1)
            throw new EOFException();
        position = 1 + position;
        return 0xFF & buffer[0];
    }

    public final long readUnsignedInt() throws IOException {
        if (stream.read(buffer, 0, 4) != 4)
            throw new EOFException();
        position = 4 + position;
        // Masking before widening to long keeps the top byte from sign-extending: bytes 01 00 00
        // 80 give 0x80000001, which is 2147483649, not a negative value.
        return (long) (0xFF & buffer[3]) << 24 | (long) (0xFF & buffer[2]) << 16
                | (long) (0xFF & buffer[1]) << 8 | 0xFF & buffer[0];
    }

    public final short readShort() throws IOException {
        if (stream.read(buffer, 0, 2) != 2)
            throw new EOFException();
        position = 2 + position;
        // Bytes 00 80 give (short) 0x8000, which is -32768; readUnsignedShort returns 32768 for
        // the same bytes.
        return (short) ((0xFF & buffer[1]) << 8 | 0xFF & buffer[0]);
    }

    public final void resetPosition() {
        // Leaves the stream where it is and only zeroes the counter.
        position = 0;
    }

    public final void skipBytes(long count) throws IOException {
        if (stream.skip(count) != count)
            throw new EOFException();
        // The long count is added and then narrowed to int.
        position = (int) (count + position);
    }

    public final byte[] readBytes(int length) throws IOException {
        byte[] arrayOfByte1 = new byte[length];
        byte[] arrayOfByte2 = new byte[4096];
        int i = 0;
        while (true) {
            // Reads in 4096-byte chunks until length bytes arrive or the stream ends. A request
            // of 0 returns an empty array.
            int j = stream.read(arrayOfByte2, 0, Math.min(arrayOfByte2.length, length - i));
            if (j <= 0)
                break;
            System.arraycopy(arrayOfByte2, 0, arrayOfByte1, i, j);
            i += j;
        }
        if (i != length)
            throw new EOFException();
        position = length + position;
        return arrayOfByte1;
    }

    public final int readUnsignedShort() throws IOException {
        if (stream.read(buffer, 0, 2) != 2)
            throw new EOFException();
        position = 2 + position;
        // The char cast keeps the result in 0..65535.
        return (char) ((0xFF & buffer[1]) << 8 | 0xFF & buffer[0]);
    }

    public final void closeQuietly() {
        try {
            stream.close();
            // Any IOException from close is dropped.
            return;
        } catch (IOException e) {
        }
    }

    public final int readInt() throws IOException {
        if (stream.read(buffer, 0, 4) != 4)
            throw new EOFException();
        position = 4 + position;
        // buffer[3] needs no mask because shifting left by 24 discards the sign-extended bits:
        // bytes 00 00 00 80 give Integer.MIN_VALUE.
        return buffer[3] << 24 | (0xFF & buffer[2]) << 16 | (0xFF & buffer[1]) << 8
                | 0xFF & buffer[0];
    }

    public final int getPosition() {
        return position;
    }
}
