/*
 * Chains its public byte-taking constructor to the private no-argument one; it holds no state.
 */
package unnamed;

public final class NonInstantiable
{
    private NonInstantiable() { }

    public NonInstantiable(byte b)
    {
        this();
    }
}
