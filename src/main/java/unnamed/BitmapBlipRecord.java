package unnamed;

import org.apache.poi.ddf.EscherBlipRecord;

/** A bitmap picture record (JPEG, PNG or DIB): the picture's 16-byte id, a tag byte and the picture bytes. */
public class BitmapBlipRecord extends EscherBlipRecord {


    private byte[] uid = new byte[16];
    private byte marker = (byte) 0xFF;

    public void setUid(byte[] uid) {
        this.uid = uid;
    }

    public byte[] getUid() {
        return uid;
    }

    @Override
    public int serialize(int offset, byte[] data) {
        byte[] picture = getPictureData();
        writeHeader(data, offset, 17 + picture.length);
        int pos = offset + HEADER_SIZE;
        System.arraycopy(uid, 0, data, pos, 16);
        data[pos + 16] = marker;
        System.arraycopy(picture, 0, data, pos + 17, picture.length);
        return getRecordSize();
    }

    @Override
    public int getRecordSize() {
        return HEADER_SIZE + 17 + getPictureData().length;
    }
}
