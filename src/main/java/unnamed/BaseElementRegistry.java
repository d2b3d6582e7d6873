package unnamed;

/**
 * Adds table cell, row and theme leaf names to all of ElementRegistry's entries. The constructor
 * is private, so getInstance is the only way to obtain an instance.
 */
public final class BaseElementRegistry
  extends ElementRegistry
{
  private static BaseElementRegistry instance;
  
  private BaseElementRegistry()
  {
    register(new CellStubFactory());
    register(new TableRowStubFactory(ElementNames.a));
    register(new TableRowStubFactory(ElementNames.b));
    register(new TableRowStubFactory(ElementNames.c));
    register(new TableRowStubFactory(ElementNames.d));
    register(new TableRowStubFactory(ElementNames.e));
    register(new TableRowStubFactory(ElementNames.f));
    register(new TableRowStubFactory(ElementNames.av));
    register(new TableRowStubFactory(ElementNames.aw));
    register(new TableRowStubFactory(ElementNames.bn));
    register(new TableRowStubFactory(ElementNames.aS));
    register(new TableRowStubFactory(ElementNames.bS));
    register(new TableRowStubFactory(ElementNames.bT));
    register(new LeafProcessor(ElementNames.dm));
    register(new LeafProcessor(ElementNames.aM));
    register(new LeafProcessor(ElementNames.bN));
    register(new LeafProcessor(ElementNames.E));
    register(new LeafProcessor(ThemeNames.t));
    register(new LeafProcessor(ThemeNames.u));
    register(new LeafProcessor(ThemeNames.v));
    register(new LeafProcessor(ThemeNames.w));
  }
  
  /**
   * Hides ElementRegistry.getInstance and caches its own object. The null check takes no lock.
   */
  public static BaseElementRegistry getInstance()
  {
    if (instance == null) {
      instance = new BaseElementRegistry();
    }
    return instance;
  }
}
