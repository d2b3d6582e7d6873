/*
 * Mutable holder for one string label, set by the constructor and open to reassignment.
 */
package unnamed;

public final class LabelHolder
{
    public String label;
    public LabelHolder(String s)
    {
        label = s;
    }
}
