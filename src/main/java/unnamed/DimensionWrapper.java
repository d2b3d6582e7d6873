/*
 * Read-only view of a Worksheet: getWidth returns its getLegacyRowIndex and getHeight returns its
 * getLegacyColIndex, unchanged.
 */
package unnamed;

public final class DimensionWrapper
{
    private Worksheet source;
    public final int getWidth()
    {
        return source.getLegacyRowIndex();
    }
    
    public final int getHeight()
    {
        return source.getLegacyColIndex();
    }

    
    public DimensionWrapper(Worksheet ds)
    {
        super();
        source = ds;
    }
}
