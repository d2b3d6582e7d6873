package unnamed;

/**
 * Reads the header of JPEG data: checks the start-of-image marker and walks the marker segments up
 * to the start-of-frame segment, which gives the image size.
 */
public final class JpegHeaderParser {

    public int width;
    public int height;

    /**
     * @throws IllegalArgumentException when the data is not a JPEG image or its header is cut off
     */
    public void parse(byte[] data) {
        if (data.length < 4 || (data[0] & 0xFF) != 0xFF || (data[1] & 0xFF) != 0xD8) {
            throw new IllegalArgumentException("Not JPEG data");
        }
        int pos = 2;
        while (pos + 4 <= data.length) {
            if ((data[pos] & 0xFF) != 0xFF) {
                throw new IllegalArgumentException("Bad JPEG marker at " + pos);
            }
            int marker = data[pos + 1] & 0xFF;
            int length = ((data[pos + 2] & 0xFF) << 8) | (data[pos + 3] & 0xFF);
            // SOF0..SOF15 except DHT (C4), JPG (C8) and DAC (CC) carry the frame size.
            if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) {
                if (pos + 9 > data.length) {
                    break;
                }
                height = ((data[pos + 5] & 0xFF) << 8) | (data[pos + 6] & 0xFF);
                width = ((data[pos + 7] & 0xFF) << 8) | (data[pos + 8] & 0xFF);
                return;
            }
            pos += 2 + length;
        }
        throw new IllegalArgumentException("JPEG header without frame size");
    }
}
