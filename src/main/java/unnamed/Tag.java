/*
 * Plain holder of an index, label and flags, starting at 0, null and 0.
 */
package unnamed;

public final class Tag
{
    int index = 0;
    private String label = null;
    private int flags = 0;
}
