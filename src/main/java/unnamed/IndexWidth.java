/*
 * Immutable pair of an integer index and a float width.
 */
package unnamed;

final class IndexWidth
{

    public final int index;

    public final float width;

    public IndexWidth(int pIndex, float pWidth)
    {
        this.index = pIndex;
        this.width = pWidth;
    }
}
