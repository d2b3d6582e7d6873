/*
 * Creates the shared manager once, when the class is first loaded.
 */
package unnamed;

public final class AutoRestoreManagerHolder
{
    public static final AutoRestoreManager manager = new AutoRestoreManager((byte) 0);
}
