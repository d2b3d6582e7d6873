/*
 * Memory check whose isLowMemory always returns false.
 */
package unnamed;

final class NeverCancelled implements CancelCheck
{
    @Override
    public final boolean isLowMemory()
    {
        return false;
    }
}
