package unnamed;

/**
 * The registry for the table styles part: adds the table style list, the table styles with their
 * parts and the cell border sides on top of everything ElementRegistry registers. It also
 * registers the bullet names BU_CLR_TX and BU_FONT and TextBodyStubFactory again, after the base
 * entries.
 */
public final class ExtendedElementRegistry
  extends ElementRegistry
{
  private static ExtendedElementRegistry instance;
  
  public ExtendedElementRegistry()
  {
    register(new ChartStubFactory(ElementNames.TBL_STYLE_LST));
    register(new ChartStubFactory(ElementNames.TBL_STYLE));
    register(new ChartStubFactory(ElementNames.WHOLE_TBL));
    register(new ChartStubFactory(ElementNames.BAND1_H));
    register(new ChartStubFactory(ElementNames.BAND1_V));
    register(new ChartStubFactory(ElementNames.BAND2_H));
    register(new ChartStubFactory(ElementNames.BAND2_V));
    register(new ChartStubFactory(ElementNames.FIRST_COL));
    register(new ChartStubFactory(ElementNames.FIRST_ROW));
    register(new ChartStubFactory(ElementNames.LAST_COL));
    register(new ChartStubFactory(ElementNames.LAST_ROW));
    register(new ChartStubFactory(ElementNames.NE_CELL));
    register(new ParagraphStubFactory(ElementNames.BU_CLR_TX));
    register(new ParagraphStubFactory(ElementNames.BU_FONT));
    register(new LeafProcessor(ElementNames.LEFT));
    register(new LeafProcessor(ElementNames.RIGHT));
    register(new LeafProcessor(ElementNames.TOP));
    register(new LeafProcessor(ElementNames.BOTTOM));
    register(new LeafProcessor(ElementNames.INSIDE_H));
    register(new LeafProcessor(ElementNames.INSIDE_V));
    
    register(new TextBodyStubFactory());
  }
  
  /**
   * Hides ElementRegistry.getInstance. It caches an object of this class in its own static field,
   * created on the first call.
   */
  public static ExtendedElementRegistry getInstance()
  {
    if (instance == null) {
      instance = new ExtendedElementRegistry();
    }
    return instance;
  }
}
