package unnamed;

/**
 * Registry of element factories for slide, drawing, chart and diagram parts. Each registered
 * factory is keyed by one qualified element name. It inherits from FallbackHandlerSource, so a
 * name with no registration still gets the fallback handler and never yields null.
 */
public class ElementRegistry
  extends FallbackHandlerSource
{
  /**
   * Each subclass declares its own static field of the same name, which hides this one.
   * ElementRegistry, ExtendedElementRegistry and BaseElementRegistry therefore each cache a
   * separate object.
   */
  private static ElementRegistry instance;
  
  /**
   * The subclass constructors run after this body has completed. Their registrations therefore
   * always come after every entry here, including any names they register a second time.
   */
  public ElementRegistry()
  {
    // One entry per element name. A factory class can serve many names, and the order of entries
    // within a factory group carries no meaning shown here.
    register(new ShapeStubFactory(SlideNames.bw));
    register(new ShapeStubFactory(SlideNames.Z));
    register(new ShapeStubFactory(SlideNames.aT));
    register(new ShapeTreeStubFactory(SlideNames.aq));
    register(new ShapeTreeStubFactory(SlideNames.bz));
    register(new GraphicFrameStubFactory(SlideNames.ap));
    register(new GraphicFrameStubFactory(ElementNames.ba));
    register(new GraphicFrameStubFactory(ElementNames.aZ));
    register(new GraphicFrameStubFactory(ChartNames.a));
    // ElementNames.dP is also registered below with ColorStubFactory. For that name, the behaviour
    // of register on a repeated name decides which factory applies.
    register(new ExtensionListStubFactory(ElementNames.dP));
    register(new ExtensionListStubFactory(SlideNames.ce));
    register(new ExtensionListStubFactory(ElementNames.cn));
    register(new ExtensionListStubFactory(ElementNames.ad));
    register(new ExtensionListStubFactory(ElementNames.ac));
    register(new PictureStubFactory(SlideNames.bx));
    register(new PictureStubFactory(SlideNames.ar));
    register(new PropertiesStubFactory(SlideNames.aM));
    register(new PropertiesStubFactory(SlideNames.aK));
    register(new PropertiesStubFactory(SlideNames.aH));
    register(new PropertiesStubFactory(SlideNames.aJ));
    register(new PropertiesStubFactory(SlideNames.aI));
    
    register(new PropertiesStubFactory(SlideNames.D));
    register(new PropertiesStubFactory(SlideNames.G));
    register(new PropertiesStubFactory(SlideNames.H));
    register(new PropertiesStubFactory(SlideNames.F));
    register(new PropertiesStubFactory(SlideNames.E));
    register(new PropertiesStubFactory(SlideNames.C));
    
    register(new PropertiesStubFactory(SlideNames.aL));
    register(new PropertiesStubFactory(SlideNames.av));
    register(new PropertiesStubFactory(SlideNames.aw));
    register(new PropertiesStubFactory(SlideNames.bt));
    register(new PropertiesStubFactory(ElementNames.dc));
    register(new PropertiesStubFactory(ElementNames.cv));
    register(new PropertiesStubFactory(ElementNames.as));
    register(new PropertiesStubFactory(ElementNames.bj));
    register(new PropertiesStubFactory(ElementNames.bb));
    register(new PropertiesStubFactory(ElementNames.s));
    register(new PropertiesStubFactory(ElementNames.t));
    register(new PropertiesStubFactory(SlideNames.X));
    register(new PropertiesStubFactory(SlideNames.aS));
    register(new PropertiesStubFactory(ElementNames.cE));
    register(new PropertiesStubFactory(ElementNames.dM));
    register(new PropertiesStubFactory(ElementNames.dN));
    register(new PropertiesStubFactory(SlideNames.ad));
    register(new PropertiesStubFactory(SlideNames.bB));
    register(new PropertiesStubFactory(SlideNames.W));
    register(new PropertiesStubFactory(SlideNames.bJ));
    register(new PropertiesStubFactory(SlideNames.af));
    register(new PropertiesStubFactory(SlideNames.bD));
    register(new GeometryStubFactory(ElementNames.cz));
    register(new GeometryStubFactory(ElementNames.ap));
    register(new GeometryStubFactory(ElementNames.g));
    register(new GeometryStubFactory(ElementNames.u));
    register(new GeometryStubFactory(ElementNames.ar));
    register(new GeometryStubFactory(ElementNames.aq));
    register(new GeometryStubFactory(ElementNames.cw));
    register(new GeometryStubFactory(ElementNames.aW));
    register(new GeometryStubFactory(ElementNames.aV));
    register(new GeometryStubFactory(ElementNames.ct));
    register(new GeometryStubFactory(ElementNames.cs));
    register(new GeometryStubFactory(ElementNames.r));
    register(new GeometryStubFactory(ElementNames.ae));
    register(new GeometryStubFactory(ElementNames.an));
    register(new GeometryStubFactory(ElementNames.bQ));
    register(new GeometryStubFactory(ElementNames.ci));
    register(new GeometryStubFactory(ElementNames.cD));
    register(new GeometryStubFactory(ElementNames.cC));
    register(new GeometryStubFactory(ElementNames.cH));
    register(new GroupShapeStubFactory(ElementNames.aG));
    register(new GroupShapeStubFactory(ElementNames.aF));
    register(new GroupShapeStubFactory(SlideNames.aj));
    register(new GroupShapeStubFactory(SlideNames.ai));
    register(new TableStubFactory(SlideNames.bW));
    register(new TableStubFactory(ElementNames.dF));
    register(new BlipStubFactory(ElementNames.N));
    register(new BlipStubFactory(ElementNames.aQ));
    register(new BlipStubFactory(ElementNames.cj));
    register(new BlipStubFactory(ElementNames.cm));
    register(new BlipStubFactory(ElementNames.cB));
    register(new BlipStubFactory(ElementNames.db));
    register(new TimingStubFactory(SlideNames.bG));
    register(new TimingStubFactory(ElementNames.bR));
    register(new LineStubFactory(ElementNames.cT));
    register(new LineStubFactory(ElementNames.v));
    register(new LineStubFactory(ElementNames.q));
    register(new LineStubFactory(ElementNames.cl));
    register(new LineStubFactory(ElementNames.dL));
    register(new LineStubFactory(ElementNames.ab));
    register(new LineStubFactory(ElementNames.bE));
    register(new LineStubFactory(ElementNames.cO));
    register(new GradientStubFactory(ElementNames.da));
    register(new GradientStubFactory(ElementNames.C));
    register(new GradientStubFactory(ElementNames.B));
    register(new GradientStubFactory(ElementNames.aH));
    register(new GradientStubFactory(ElementNames.al));
    register(new ParagraphStubFactory(ElementNames.bG));
    register(new ParagraphStubFactory(ElementNames.dI));
    register(new ParagraphStubFactory(ElementNames.bJ));
    register(new ParagraphStubFactory(ElementNames.bO));
    register(new ParagraphStubFactory(ElementNames.bK));
    register(new ParagraphStubFactory(ElementNames.bH));
    register(new ParagraphStubFactory(ElementNames.bL));
    register(new ParagraphStubFactory(ElementNames.dq));
    register(new ParagraphStubFactory(ElementNames.bm));
    register(new ParagraphStubFactory(ElementNames.ch));
    register(new ParagraphStubFactory(ElementNames.cP));
    register(new FontStubFactory(ElementNames.cy));
    register(new FontStubFactory(ElementNames.ao));
    register(new ListStyleStubFactory(ElementNames.cZ));
    register(new ListStyleStubFactory(ElementNames.aY));
    register(new ListStyleStubFactory(ElementNames.bi));
    register(new ListStyleStubFactory(ElementNames.aL));
    register(new ListStyleStubFactory(ElementNames.ck));
    register(new ListStyleStubFactory(ElementNames.cu));
    register(new ListStyleStubFactory(SlideNames.l));
    register(new ListStyleStubFactory(ElementNames.aK));
    register(new ListStyleStubFactory(ElementNames.bl));
    register(new ListStyleStubFactory(ElementNames.bk));
    register(new ListStyleStubFactory(ElementNames.bF));
    register(new ListStyleStubFactory(ElementNames.aN));
    register(new ListStyleStubFactory(ElementNames.dB));
    register(new ListStyleStubFactory(ElementNames.I));
    register(new ListStyleStubFactory(SlideNames.u));
    register(new ListStyleStubFactory(ElementNames.H));
    register(new ListStyleStubFactory(ElementNames.dA));
    register(new ListStyleStubFactory(ElementNames.dh));
    register(new ListStyleStubFactory(ElementNames.dj));
    register(new ListStyleStubFactory(ElementNames.D));
    register(new ListStyleStubFactory(ElementNames.aI));
    register(new AlphaEffectStubFactory(ElementNames.i));
    register(new AlphaEffectStubFactory(ElementNames.j));
    register(new AlphaEffectStubFactory(ElementNames.k));
    register(new AlphaEffectStubFactory(ElementNames.l));
    register(new AlphaEffectStubFactory(ElementNames.m));
    register(new AlphaEffectStubFactory(ElementNames.n));
    register(new AlphaEffectStubFactory(ElementNames.o));
    register(new AlphaEffectStubFactory(ElementNames.p));
    register(new AlphaEffectStubFactory(ElementNames.h));
    register(new ColorStubFactory(ElementNames.F));
    register(new ColorStubFactory(ElementNames.G));
    register(new ColorStubFactory(ElementNames.M));
    register(new ColorStubFactory(ElementNames.af));
    register(new ColorStubFactory(ElementNames.ag));
    register(new ColorStubFactory(ElementNames.ah));
    register(new ColorStubFactory(ElementNames.ai));
    register(new ColorStubFactory(ElementNames.ak));
    register(new ColorStubFactory(ElementNames.ay));
    register(new ColorStubFactory(ElementNames.aA));
    register(new ColorStubFactory(ElementNames.aD));
    register(new ColorStubFactory(ElementNames.aB));
    register(new ColorStubFactory(ElementNames.aC));
    register(new ColorStubFactory(ElementNames.aJ));
    register(new ColorStubFactory(ElementNames.aX));
    register(new ColorStubFactory(ElementNames.bd));
    register(new ColorStubFactory(ElementNames.bq));
    register(new ColorStubFactory(ElementNames.bv));
    register(new ColorStubFactory(ElementNames.co));
    register(new ColorStubFactory(ElementNames.cA));
    register(new ColorStubFactory(ElementNames.cL));
    register(new ColorStubFactory(ElementNames.cM));
    register(new ColorStubFactory(ElementNames.cY));
    // Second registration of ElementNames.dP; the first is ExtensionListStubFactory above.
    register(new ColorStubFactory(ElementNames.dP));
    register(new EffectStubFactory(ElementNames.dl));
    register(new EffectStubFactory(ElementNames.di));
    register(new EffectStubFactory(ElementNames.cU));
    register(new EffectStubFactory(ElementNames.cx));
    register(new EffectStubFactory(ElementNames.br));
    register(new EffectStubFactory(ElementNames.cV));
    register(new EffectStubFactory(ElementNames.cW));
    register(new EffectStubFactory(ElementNames.dC));
    register(new EffectStubFactory(ElementNames.J));
    register(new EffectStubFactory(ElementNames.K));
    register(new EffectStubFactory(ElementNames.L));
    register(new EffectStubFactory(ElementNames.aj));
    register(new EffectStubFactory(ElementNames.aU));
    register(new EffectStubFactory(ElementNames.bc));
    register(new EffectStubFactory(ElementNames.be));
    register(new EffectStubFactory(ElementNames.bf));
    register(new EffectStubFactory(ElementNames.bg));
    register(new EffectStubFactory(ElementNames.bs));
    register(new EffectStubFactory(ElementNames.bt));
    register(new EffectStubFactory(ElementNames.bu));
    register(new EffectStubFactory(ElementNames.by));
    register(new EffectStubFactory(ElementNames.bz));
    register(new EffectStubFactory(ElementNames.bU));
    register(new EffectStubFactory(ElementNames.bV));
    register(new EffectStubFactory(ElementNames.bW));
    register(new EffectStubFactory(ElementNames.cI));
    register(new EffectStubFactory(ElementNames.cJ));
    register(new EffectStubFactory(ElementNames.cK));
    register(new EffectStubFactory(ElementNames.cQ));
    register(new EffectStubFactory(ElementNames.cR));
    register(new EffectStubFactory(ElementNames.cS));
    
    register(new EffectStubFactory(SlideNames.ax));
    register(new EffectStubFactory(SlideNames.be));
    register(new TransformStubFactory(ElementNames.cr));
    register(new TransformStubFactory(ElementNames.aE));
    register(new TransformStubFactory(ElementNames.at));
    register(new TransformStubFactory(ElementNames.df));
    register(new TransformStubFactory(ElementNames.dg));
    register(new TransformStubFactory(ElementNames.Q));
    register(new TransformStubFactory(ElementNames.R));
    register(new TransformStubFactory(ElementNames.S));
    register(new TransformStubFactory(ElementNames.T));
    register(new TransformStubFactory(ElementNames.U));
    register(new TransformStubFactory(ElementNames.V));
    register(new TransformStubFactory(ElementNames.W));
    register(new TransformStubFactory(ElementNames.X));
    register(new TransformStubFactory(ElementNames.Y));
    register(new TransformStubFactory(ElementNames.Z));
    register(new TransformStubFactory(ElementNames.aa));
    register(new TransformStubFactory(ElementNames.au));
    register(new TransformStubFactory(ElementNames.bM));
    register(new TransformStubFactory(ElementNames.dd));
    register(new TransformStubFactory(ElementNames.de));
    register(new TransformStubFactory(ElementNames.do__2));
    register(new TransformStubFactory(ElementNames.dn));
    
    // Nine names, each paired with an index from 0 to 8 in the order listed. The index is fixed
    // per name, so keep each pair together when reordering or adding entries.
    register(new IndexedStubFactory(
      ElementNames.bX, 
      0));
    register(new IndexedStubFactory(
      ElementNames.bY, 
      1));
    register(new IndexedStubFactory(
      ElementNames.bZ, 
      2));
    register(new IndexedStubFactory(
      ElementNames.ca, 
      3));
    register(new IndexedStubFactory(
      ElementNames.cb, 
      4));
    register(new IndexedStubFactory(
      ElementNames.cc, 
      5));
    register(new IndexedStubFactory(
      ElementNames.cd, 
      6));
    register(new IndexedStubFactory(
      ElementNames.ce, 
      7));
    register(new IndexedStubFactory(
      ElementNames.cf, 
      8));
    
    // Takes no element name, unlike most factories here. Any key it registers under comes from the
    // factory itself.
    register(new TextRunStubFactory());
    register(new FillStubFactory(ElementNames.cF));
    register(new FillStubFactory(ElementNames.aR));
    register(new FillStubFactory(ElementNames.P));
    register(new StyleStubFactory(ElementNames.cG));
    register(new StyleStubFactory(ElementNames.am));
    register(new StyleStubFactory(ElementNames.az));
    register(new StyleStubFactory(ElementNames.bp));
    register(new StyleStubFactory(ElementNames.bo));
    register(new StyleStubFactory(ElementNames.dk));
    register(new StyleStubFactory(ElementNames.dG));
    register(new ThemeStubFactory(ElementNames.dH));
    register(new ThemeStubFactory(ElementNames.dJ));
    register(new TextBodyStubFactory());
    register(new HyperlinkStubFactory(ElementNames.bC));
    register(new CommonSlideStubFactory(SlideNames.j));
    register(new CommentStubFactory(SlideNames.k));
    
    register(new SlideElementStubFactory(SlideNames.bN));
    register(new SlideElementStubFactory(SlideNames.bT));
    register(new SlideElementStubFactory(SlideNames.a));
    register(new SlideElementStubFactory(SlideNames.b));
    register(new SlideElementStubFactory(SlideNames.c));
    register(new SlideElementStubFactory(SlideNames.d));
    register(new SlideElementStubFactory(SlideNames.e));
    register(new SlideElementStubFactory(SlideNames.f));
    register(new SlideElementStubFactory(SlideNames.i));
    register(new SlideElementStubFactory(SlideNames.R));
    register(new SlideElementStubFactory(SlideNames.ah));
    register(new SlideElementStubFactory(SlideNames.aR));
    register(new SlideElementStubFactory(SlideNames.bg));
    register(new SlideElementStubFactory(SlideNames.bh));
    register(new SlideElementStubFactory(SlideNames.ca));
    
    register(new SlideElementStubFactory(SlideNames.A));
    register(new SlideElementStubFactory(SlideNames.J));
    register(new SlideElementStubFactory(SlideNames.bM));
    register(new SlideElementStubFactory(SlideNames.M));
    register(new SlideElementStubFactory(SlideNames.ae));
    register(new SlideElementStubFactory(SlideNames.T));
    register(new SlideElementStubFactory(SlideNames.bS));
    
    register(new SlideElementStubFactory(SlideNames.ay));
    register(new SlideElementStubFactory(SlideNames.bs));
    register(new SlideElementStubFactory(SlideNames.bv));
    register(new SlideElementStubFactory(SlideNames.by));
    register(new SlideElementStubFactory(SlideNames.bH));
    register(new SlideElementStubFactory(SlideNames.bX));
    register(new SlideElementStubFactory(SlideNames.K));
    register(new SlideElementStubFactory(SlideNames.aQ));
    register(new SlideElementStubFactory(SlideNames.ag));
    register(new SlideElementStubFactory(SlideNames.bC));
    register(new SlideElementStubFactory(SlideNames.bI));
    register(new SlideElementStubFactory(SlideNames.aD));
    register(new SlideElementStubFactory(SlideNames.aW));
    register(new SlideElementStubFactory(SlideNames.B));
    register(new SlideElementStubFactory(SlideNames.p));
    register(new SlideElementStubFactory(SlideNames.n));
    register(new SlideElementStubFactory(SlideNames.o));
    register(new SlideElementStubFactory(SlideNames.q));
    register(new SlideElementStubFactory(SlideNames.r));
    register(new SlideElementStubFactory(SlideNames.bV));
    register(new SlideElementStubFactory(SlideNames.h));
    register(new SlideElementStubFactory(SlideNames.g));
    register(new SlideElementStubFactory(SlideNames.bU));
    register(new SlideElementStubFactory(SlideNames.y));
    register(new SlideElementStubFactory(SlideNames.az));
    register(new SlideElementStubFactory(SlideNames.al));
    register(new SlideElementStubFactory(SlideNames.bE));
    register(new SlideElementStubFactory(SlideNames.Q));
    register(new SlideElementStubFactory(SlideNames.bL));
    register(new SlideElementStubFactory(SlideNames.bK));
    register(new SlideElementStubFactory(SlideNames.bZ));
    register(new SlideElementStubFactory(SlideNames.z));
    register(new SlideElementStubFactory(SlideNames.an));
    register(new SlideElementStubFactory(SlideNames.aB));
    register(new SlideElementStubFactory(SlideNames.bP));
    register(new SlideElementStubFactory(SlideNames.bQ));
    
    // These names go through registerSecondary rather than register. Moving an entry between the
    // two blocks changes which registration path it takes.
    registerSecondary(new SlideElementStubFactory(SlideNames.t));
    registerSecondary(new SlideElementStubFactory(SlideNames.L));
    registerSecondary(new SlideElementStubFactory(SlideNames.N));
    registerSecondary(new SlideElementStubFactory(SlideNames.S));
    registerSecondary(new SlideElementStubFactory(SlideNames.V));
    registerSecondary(new SlideElementStubFactory(SlideNames.Y));
    registerSecondary(new SlideElementStubFactory(SlideNames.aa));
    registerSecondary(new SlideElementStubFactory(SlideNames.ab));
    registerSecondary(new SlideElementStubFactory(SlideNames.ak));
    registerSecondary(new SlideElementStubFactory(SlideNames.aC));
    registerSecondary(new SlideElementStubFactory(SlideNames.aU));
    registerSecondary(new SlideElementStubFactory(SlideNames.aY));
    registerSecondary(new SlideElementStubFactory(SlideNames.aZ));
    registerSecondary(new SlideElementStubFactory(SlideNames.bb));
    registerSecondary(new SlideElementStubFactory(SlideNames.bc));
    registerSecondary(new SlideElementStubFactory(SlideNames.bA));
    registerSecondary(new SlideElementStubFactory(SlideNames.bF));
    registerSecondary(new SlideElementStubFactory(SlideNames.cb));
    registerSecondary(new SlideElementStubFactory(SlideNames.cc));
    registerSecondary(new SlideElementStubFactory(SlideNames.cd));
    registerSecondary(new SlideElementStubFactory(SlideNames.cf));
    
    // Three compatibility names share one handler type. At parse time it picks the object from the
    // element's local name.
    register(new AlternateContentHandler(CompatibilityNames.a));
    register(new AlternateContentHandler(CompatibilityNames.b));
    register(new AlternateContentHandler(CompatibilityNames.c));
    register(new ChartStubFactory(ElementNames.dr));
    register(new ChartStubFactory(ElementNames.ds));
    register(new ChartStubFactory(ElementNames.dt));
    register(new ChartStubFactory(ElementNames.dE));
    register(new ChartStubFactory(ElementNames.dw));
    register(new ChartStubFactory(ElementNames.dx));
    register(new ChartStubFactory(ElementNames.bh));
    register(new LeafProcessor(ElementNames.dp));
    register(new LeafProcessor(ElementNames.bI));
    register(new LeafProcessor(ElementNames.bP));
    register(new FieldStubFactory());
    register(new LineBreakStubFactory());
    register(new SlideListStubFactory(SlideNames.bi));
    register(new SlideListStubFactory(SlideNames.bl));
    register(new SlideListStubFactory(SlideNames.bo));
    register(new SlideListStubFactory(SlideNames.aE));
    
    register(new SlideListStubFactory(SlideNames.I));
    register(new SlideListStubFactory(SlideNames.O));
    register(new SlideListStubFactory(SlideNames.P));
    register(new SlideListStubFactory(ElementNames.cp));
    register(new SlideListStubFactory(SlideNames.au));
    
    register(new SlideListStubFactory(SlideNames.bY));
    register(new SlideListStubFactory(SlideNames.bO));
    register(new SlideListStubFactory(SlideNames.v));
    register(new SlideListStubFactory(SlideNames.aP));
    register(new SlideListStubFactory(SlideNames.bn));
    register(new SlideListStubFactory(SlideNames.bm));
    register(new NotesStubFactory());
    register(new LayoutStubFactory());
    register(new PlaceholderStubFactory(SlideNames.bj));
    register(new PlaceholderStubFactory(SlideNames.bk));
    register(new PlaceholderStubFactory(SlideNames.bp));
    register(new PlaceholderStubFactory(SlideNames.bq));
    register(new MasterStubFactory());
    register(new PresentationStubFactory(SlideNames.aF));
    register(new PresentationStubFactory(SlideNames.aG));
    register(new GuideStubFactory(SlideNames.as));
    register(new GuideStubFactory(SlideNames.at));
    register(new AnimationStubFactory(SlideNames.ac));
    register(new AnimationStubFactory(SlideNames.am));
    register(new AnimationStubFactory(SlideNames.w));
    register(new AnimationStubFactory(SlideNames.x));
    register(new AnimationStubFactory(SlideNames.aA));
    register(new AnimationStubFactory(SlideNames.bd));
    register(new DiagramStubFactory(DiagramNames.a));
  }
  
  /**
   * Built on the first call and returned unchanged by every later call. The null check takes no
   * lock. The constructor is public, so other instances can still be made directly.
   */
  public static ElementRegistry getInstance()
  {
    if (instance == null) {
      instance = new ElementRegistry();
    }
    return instance;
  }
}
