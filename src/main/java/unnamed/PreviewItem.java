package unnamed;

import android.net.Uri;

import java.util.Date;

/**
 * A unit of supported file information.
 * Contains the requested file and its preview.
 */
public final class PreviewItem {

    public String name;

    public String path;

    public Uri uri;

    public Date date;

    public Uri previewUri;

    /**
     * Boxed, so callers can pass null for an unknown size.
     */
    public Long size;

    /**
     * Not set by the constructor, so it starts false.
     */
    public boolean selected;

    /** Constructor */
    public PreviewItem(String name, String path, Uri uri, Date date, Uri previewUri, Long size) {
        this.name = name;
        this.path = path;
        this.uri = uri;
        this.previewUri = previewUri;
        this.date = date;
        this.size = size;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }
}
