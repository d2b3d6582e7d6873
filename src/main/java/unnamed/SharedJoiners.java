/*
 * Holds one static ValueJoiner, set up with ", " and useForNull("null"), for shared use.
 */
package unnamed;

public final class SharedJoiners
{
    public static final ValueJoiner joiner = new ValueJoiner(", ").useForNull("null");
}
