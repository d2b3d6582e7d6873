package unnamed;

import java.io.InputStream;

public final class ContentSource extends StreamContent {
    private final InputStream stream;
    /**
     * -1 means the size is unknown until a caller sets it.
     */
    public long length = -1;
    public boolean ready;

    public ContentSource(String name, InputStream stream) {
        super(name);
        // Kept as given. openStream returns this same instance on every call, so the content can be
        // read through only once.
        this.stream = IoUtils.requireNonNull(stream);
    }

    @Override
    public final long getSize() {
        return this.length;
    }

    @Override
    public final ContentSource setCloseStreams(boolean closeStreams) {
        return (ContentSource) super.setCloseStreams(closeStreams);
    }

    @Override
    public final InputStream openStream() {
        return this.stream;
    }

    @Override
    public final boolean isReadOnly() {
        // Reports the public ready flag.
        return this.ready;
    }
}
