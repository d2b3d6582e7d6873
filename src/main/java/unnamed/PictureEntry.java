/*
 * Mutable pair of a Picture and its bounds Rect, linked to a PictureRegistry; the byte argument
 * only selects the public constructor.
 */
package unnamed;

import android.graphics.Picture;
import android.graphics.Rect;

public final class PictureEntry {
    public Picture picture;
    public Rect bounds;
    private PictureRegistry owner;
    
    private PictureEntry(PictureRegistry pictureregistry)
    {
        owner = pictureregistry;
    }

    public PictureEntry(PictureRegistry pictureregistry, byte byte0)
    {
        this(pictureregistry);
    }
    
}
