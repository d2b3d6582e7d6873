/*
 * Doubly linked record for a laid-out text line: prev and next link neighbouring lines, prevRef
 * and nextRef point at CharBox entries, and the ints hold its box, ascent and descent.
 */
package unnamed;

public final class LineNode
{
    public LineNode prev = null;
    public LineNode next = null;
    public CharBox prevRef = null;
    public CharBox nextRef = null;
    public int x;
    public int y;
    public int width;
    public int height;
    public int ascent;
    public int descent;

    public LineNode(int x, int y, int width, int height, int ascent, int descent)
    {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.ascent = ascent;
        this.descent = descent;
    }
}
