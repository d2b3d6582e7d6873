package unnamed;

/**
 * Adds chart and leaf names on top of everything ElementRegistry registers. It also registers
 * paragraph names bG and bL and TextBodyStubFactory again, after the base entries.
 */
public final class ExtendedElementRegistry
  extends ElementRegistry
{
  private static ExtendedElementRegistry instance;
  
  public ExtendedElementRegistry()
  {
    register(new ChartStubFactory(ElementNames.dv));
    register(new ChartStubFactory(ElementNames.du));
    register(new ChartStubFactory(ElementNames.dy));
    register(new ChartStubFactory(ElementNames.dO));
    register(new ChartStubFactory(ElementNames.w));
    register(new ChartStubFactory(ElementNames.y));
    register(new ChartStubFactory(ElementNames.x));
    register(new ChartStubFactory(ElementNames.z));
    register(new ChartStubFactory(ElementNames.aO));
    register(new ChartStubFactory(ElementNames.aP));
    register(new ChartStubFactory(ElementNames.bA));
    register(new ChartStubFactory(ElementNames.bB));
    register(new ParagraphStubFactory(ElementNames.bG));
    register(new ParagraphStubFactory(ElementNames.bL));
    register(new LeafProcessor(ElementNames.bD));
    register(new LeafProcessor(ElementNames.dD));
    register(new LeafProcessor(ElementNames.cN));
    register(new LeafProcessor(ElementNames.O));
    register(new LeafProcessor(ElementNames.bx));
    register(new LeafProcessor(ElementNames.bw));
    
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
