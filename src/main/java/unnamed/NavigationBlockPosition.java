/*
 * Mutable pair of a block index and an offset within that block, compared field by field and
 * printed for logs.
 */
package unnamed;

/**
 * Block index and offset of a navigation position
 */
public class NavigationBlockPosition
{
    public int blockIdx;
    float blockOffset;

    public NavigationBlockPosition()
    {
    }

    /**
     * The byte argument is ignored and both fields are set to zero, the same values the
     * no-argument constructor leaves.
     */
    public NavigationBlockPosition(byte zero)
    {
        this.blockIdx = 0;
        this.blockOffset = 0.0f;
    }

    @Override
    public boolean equals(Object other)
    {
        // The offsets are compared with ==.
        if (((NavigationBlockPosition) other).blockIdx == this.blockIdx &&
                ((NavigationBlockPosition) other).blockOffset == this.blockOffset)
            return true;
        else
            return false;
    }

    @Override
    public String toString()
    {
        return "BaseNavigationBlock: m_blockIdx " + this.blockIdx + ", m_blockOffset " + this.blockOffset;
    }
}
