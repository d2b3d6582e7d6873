/*
 * Maps integer keys to PictureEntry objects.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class PictureRegistry {
    public Map<Integer, PictureEntry> pictures = new HashMap<Integer, PictureEntry>();
    
    /**
     * The int is boxed to an Integer key; a missing key changes nothing.
     */
    public final void removePicture(int l)
    {
        pictures.remove(l);
    }
}
