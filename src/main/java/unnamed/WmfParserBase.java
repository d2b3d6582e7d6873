package unnamed;

import com.qo.android.metafile.wmf.WmfParseException;

import java.io.IOException;

/**
 * Base of the metafile parsers: holds the stream of records and the format key the stream starts
 * with, and plays the records back onto a {@link DrawTarget}.
 */
public abstract class WmfParserBase {
    /** The records of the metafile, read after the format key. */
    protected WmfRecordReader log;
    /** The first unsigned 32-bit value of the stream, which tells the file format. */
    protected long backgroundColorRes;

    /** Takes the stream whose format key has already been read. */
    public void parse(BinaryReader reader) throws WmfParseException, IOException {
        log = new WmfRecordReader(reader);
    }

    public void setFormat(long format) {
        backgroundColorRes = format;
    }

    public abstract void play(DrawTarget painter, float deviceWidth, float deviceHeight)
            throws WmfParseException, IOException;
}
