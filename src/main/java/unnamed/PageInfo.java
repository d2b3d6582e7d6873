/*
 * Holds one page's index, origin and size, setting quality to 80 and maxSize to 300 on
 * construction; timestamp starts at zero.
 */
package unnamed;

import android.graphics.Point;

public final class PageInfo {
    public int pageIndex;
    public Point origin;
    public int maxSize;
    public int size;
    public int quality;
    public long timestamp;

    public static PageRenderer pageProvider = null;

    public PageInfo(int pageId, Point pagePos, int size) {
        this.pageIndex = pageId;
        this.origin = pagePos;
        this.quality = 80;
        this.size = size;
        this.maxSize = 300;
    }
}
