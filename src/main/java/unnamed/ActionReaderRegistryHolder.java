/*
 * Holds a single registry instance, built when the class is first loaded.
 */
package unnamed;

public final class ActionReaderRegistryHolder
{
    private static final ActionReaderRegistry registry = new ActionReaderRegistry((byte) 0);

    public static ActionReaderRegistry getRegistry()
    {
        return registry;
    }
}
