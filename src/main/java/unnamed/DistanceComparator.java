/*
 * Orders cell positions by Manhattan distance to a target cell, nearest first. PictureReloader
 * sorts the cache keys with it when memory runs short.
 */
package unnamed;

import java.util.Comparator;

final class DistanceComparator implements Comparator {
    private PictureCache owner;
    private CellPosition3 target;
    
    private DistanceComparator(PictureCache picturecache, CellPosition3 cellposition3)
    {
        owner = picturecache;
        target = cellposition3;
    }

    /**
     * The byte argument is not read; it only selects this package-visible overload.
     */
    DistanceComparator(PictureCache picturecache, CellPosition3 cellposition3, byte byte0)
    {
        this(picturecache, cellposition3);
    }
    
    /**
     * Sheet index is ignored. For example, (row 2, column 3) and (row 5, column 1) are 3 + 2 = 5
     * apart.
     */
    private static int manhattanDistance(CellPosition3 cellposition1, CellPosition3 cellposition2)
    {
        return Math.abs(cellposition1.column - cellposition2.column) + Math.abs(cellposition1.row - cellposition2.row);
    }
    
    @Override
    public final int compare(Object obj, Object obj1)
    {
        CellPosition3 cellposition = (CellPosition3)obj;
        CellPosition3 cellposition1 = (CellPosition3)obj1;
        return manhattanDistance(cellposition, target) - manhattanDistance(cellposition1, target);
    }
    
}
