/*
 * Callback for a change to a pair of character formats, lead and trail.
 */
package unnamed;

public abstract interface PairListener
{
    public abstract void onPairChanged(CharacterFormat leadStyle, CharacterFormat trailStyle);
}
