package unnamed;

import android.graphics.BitmapFactory;

/**
 * A picture put into a shape: the key of the picture in the document's image store, the decode
 * options read from the picture file (size and mime type), and, for a binary presentation, the
 * picture's record data.
 */
public final class ShapePicture {

    /** The key of the picture in the image store (the relationship target or the record number). */
    public String key;

    /** The decode options of the picture file. */
    public BitmapFactory.Options options;

    /** The picture record of a binary presentation; null for an XML presentation. */
    public ImageData imageData;
}
