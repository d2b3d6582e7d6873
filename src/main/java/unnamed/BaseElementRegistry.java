package unnamed;

/**
 * The registry for the theme part: adds the colour scheme and its colours, the style lists and
 * the font scheme to all of ElementRegistry's entries. The constructor is private, so getInstance
 * is the only way to obtain an instance.
 */
public final class BaseElementRegistry
  extends ElementRegistry
{
  private static BaseElementRegistry instance;
  
  private BaseElementRegistry()
  {
    register(new CellStubFactory());
    register(new TableRowStubFactory(ElementNames.ACCENT1));
    register(new TableRowStubFactory(ElementNames.ACCENT2));
    register(new TableRowStubFactory(ElementNames.ACCENT3));
    register(new TableRowStubFactory(ElementNames.ACCENT4));
    register(new TableRowStubFactory(ElementNames.ACCENT5));
    register(new TableRowStubFactory(ElementNames.ACCENT6));
    register(new TableRowStubFactory(ElementNames.DK1));
    register(new TableRowStubFactory(ElementNames.DK2));
    register(new TableRowStubFactory(ElementNames.HLINK));
    register(new TableRowStubFactory(ElementNames.FOL_HLINK));
    register(new TableRowStubFactory(ElementNames.LT1));
    register(new TableRowStubFactory(ElementNames.LT2));
    register(new LeafProcessor(ElementNames.BG_FILL_STYLE_LIST));
    register(new LeafProcessor(ElementNames.FILL_STYLE_LIST));
    register(new LeafProcessor(ElementNames.LN_STYLE_LST));
    register(new LeafProcessor(ElementNames.EFFECT_STYLE_LST));
    register(new LeafProcessor(ElementNames.FONT_SCHEME));
    register(new LeafProcessor(ElementNames.MAJOR_FONT));
    register(new LeafProcessor(ElementNames.MINOR_FONT));
    register(new LeafProcessor(ElementNames.EXTRA_CLR_SCHEME_LST));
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
