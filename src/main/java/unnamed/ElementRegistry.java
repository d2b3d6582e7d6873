/*
 * Maps element names to the factories and processors that create their stub objects, registering
 * each name in the constructor. Each factory instance is given the name it serves, so one factory
 * class usually covers a family of related names. Whenever the inherited lookup gives null,
 * FallbackHandlerSource supplies its fallback handler. BaseElementRegistry and
 * ExtendedElementRegistry run this constructor first, through the implicit super call, and
 * register their own names after these. getInstance keeps one lazily built instance for shared
 * use.
 */
package unnamed;

/**
 * createHandler is final in FallbackHandlerSource, so subclasses of this class can change
 * behaviour only through the set of names they register.
 */
public class ElementRegistry
  extends FallbackHandlerSource
{
  /**
   * Holds only the instance made by this class's getInstance; the two subclasses keep separate
   * static fields, so each getInstance yields a distinct object of its own type.
   */
  private static ElementRegistry instance;
  
  /**
   * Because the constructor is public, separate unshared registries can also be built; each call
   * repeats every registration with fresh factory objects.
   */
  public ElementRegistry()
  {
    // SHAPE, CONNECTOR and PICTURE share ShapeStubFactory, each through its own instance carrying
    // that name.
    register(new ShapeStubFactory(SlideNames.SHAPE));
    register(new ShapeStubFactory(SlideNames.CONNECTOR));
    register(new ShapeStubFactory(SlideNames.PICTURE));
    // SHAPE_GROUP and SHAPE_TREE go to ShapeTreeStubFactory instead of ShapeStubFactory.
    register(new ShapeTreeStubFactory(SlideNames.SHAPE_GROUP));
    register(new ShapeTreeStubFactory(SlideNames.SHAPE_TREE));
    // GraphicFrameStubFactory serves names from three constant sets: the frame from SlideNames,
    // GRAPHIC_DATA and GRAPHIC from ElementNames, and CHART from ChartNames.
    register(new GraphicFrameStubFactory(SlideNames.GRAPHIC_FRAME));
    register(new GraphicFrameStubFactory(ElementNames.GRAPHIC_DATA));
    register(new GraphicFrameStubFactory(ElementNames.GRAPHIC));
    register(new GraphicFrameStubFactory(ChartNames.CHART));
    // ElementNames.SYS_CLR is also registered below with ColorStubFactory. For that name, the behaviour
    // of register on a repeated name decides which factory applies.
    register(new ExtensionListStubFactory(ElementNames.SYS_CLR));
    // Both the SlideNames and the ElementNames forms of EXT_LST and EXT are registered, so either
    // form reaches ExtensionListStubFactory.
    register(new ExtensionListStubFactory(SlideNames.EXT_LST));
    register(new ExtensionListStubFactory(SlideNames.EXT));
    register(new ExtensionListStubFactory(ElementNames.EXT_LST));
    register(new ExtensionListStubFactory(ElementNames.EXT));
    // BLIP_FILL is registered from both constant sets; the four media file names share the same
    // factory.
    register(new PictureStubFactory(SlideNames.BLIP_FILL));
    register(new PictureStubFactory(ElementNames.BLIP_FILL));
    register(new PictureStubFactory(ElementNames.VIDEO_FILE));
    register(new PictureStubFactory(ElementNames.AUDIO_FILE));
    register(new PictureStubFactory(ElementNames.WAV_AUDIO_FILE));
    register(new PictureStubFactory(ElementNames.QUICK_TIME_FILE));
    // The property names of shapes, connectors and pictures all go to PropertiesStubFactory,
    // starting with the NV forms.
    register(new PropertiesStubFactory(SlideNames.SHAPE_NV_PROPERTIES));
    register(new PropertiesStubFactory(SlideNames.CONNECTOR_NV_PROPERTIES));
    register(new PropertiesStubFactory(SlideNames.NON_VISUAL_PROPERTIES));
    register(new PropertiesStubFactory(SlideNames.PICTURE_NV_PROPERTIES));
    register(new PropertiesStubFactory(SlideNames.SHAPE_C_NV_PROPERTIES));
    
    // The C_NV forms follow, with C_NV_PR, NV_PR and CUST_DATA_LST on the same factory.
    register(new PropertiesStubFactory(SlideNames.CONNECTOR_C_NV_PROPERTIES));
    register(new PropertiesStubFactory(SlideNames.C_NON_VISUAL_PROPERTIES));
    register(new PropertiesStubFactory(SlideNames.PICTURE_C_NV_PROPERTIES));
    register(new PropertiesStubFactory(SlideNames.C_NV_PR));
    register(new PropertiesStubFactory(SlideNames.NV_PR));
    register(new PropertiesStubFactory(SlideNames.CUST_DATA_LST));
    
    // PropertiesStubFactory also takes SHAPE_PROPERTIES, BG_REF, STYLE, the size names SLD_SZ and
    // NOTES_SZ, OLE_OBJ, BODY_PR and the autofit names, the connector and graphic frame locks,
    // ST_CXN and END_CXN, HLINK_HOVER, and the embedded font and slide ID lists.
    register(new PropertiesStubFactory(SlideNames.SHAPE_PROPERTIES));
    register(new PropertiesStubFactory(SlideNames.BG_REF));
    register(new PropertiesStubFactory(SlideNames.STYLE));
    register(new PropertiesStubFactory(SlideNames.SLD_SZ));
    register(new PropertiesStubFactory(SlideNames.NOTES_SZ));
    register(new PropertiesStubFactory(SlideNames.OLE_OBJ));
    register(new PropertiesStubFactory(ElementNames.BODY_PR));
    register(new PropertiesStubFactory(ElementNames.NORMAL_AUTO_FIT));
    register(new PropertiesStubFactory(ElementNames.NO_AUTO_FIT));
    register(new PropertiesStubFactory(ElementNames.SHAPE_AUTO_FIT));
    register(new PropertiesStubFactory(ElementNames.PRESET_TEXT_WARP));
    register(new PropertiesStubFactory(ElementNames.CXN_SP_LOCKS));
    register(new PropertiesStubFactory(ElementNames.GRAPHIC_FRAME_LOCKS));
    register(new PropertiesStubFactory(ElementNames.ST_CXN));
    register(new PropertiesStubFactory(ElementNames.END_CXN));
    register(new PropertiesStubFactory(ElementNames.HLINK_HOVER));
    register(new PropertiesStubFactory(SlideNames.EMBEDDED_FONT_LST));
    register(new PropertiesStubFactory(SlideNames.EMBEDDED_FONT));
    register(new PropertiesStubFactory(SlideNames.SLD_ID_LST));
    register(new PropertiesStubFactory(SlideNames.SLIDE_ID));
    register(new PropertiesStubFactory(SlideNames.SLD_MASTER_ID_LST));
    register(new PropertiesStubFactory(SlideNames.SLD_MASTER_ID));
    // GeometryStubFactory covers PRST_GEOM and CUST_GEOM and every element listed for a custom
    // path: the AV_LST and GD_LST lists, the AH_ names, the connection list, RECT, the path
    // commands from MOVE_TO to CLOSE, and PT.
    register(new GeometryStubFactory(ElementNames.PRST_GEOM));
    register(new GeometryStubFactory(ElementNames.CUST_GEOM));
    register(new GeometryStubFactory(ElementNames.AV_LST));
    register(new GeometryStubFactory(ElementNames.PATH));
    register(new GeometryStubFactory(ElementNames.GD_LST));
    register(new GeometryStubFactory(ElementNames.GD));
    register(new GeometryStubFactory(ElementNames.AH_LST));
    register(new GeometryStubFactory(ElementNames.AH_XY));
    register(new GeometryStubFactory(ElementNames.AH_POLAR));
    register(new GeometryStubFactory(ElementNames.CXN_LST));
    register(new GeometryStubFactory(ElementNames.CXN));
    register(new GeometryStubFactory(ElementNames.RECT));
    register(new GeometryStubFactory(ElementNames.PATH_LST));
    register(new GeometryStubFactory(ElementNames.MOVE_TO));
    register(new GeometryStubFactory(ElementNames.LN_TO));
    register(new GeometryStubFactory(ElementNames.ARC_TO));
    register(new GeometryStubFactory(ElementNames.QUAD_BEZ_TO));
    register(new GeometryStubFactory(ElementNames.CUBIC_BEZ_TO));
    register(new GeometryStubFactory(ElementNames.CLOSE));
    register(new GeometryStubFactory(ElementNames.PT));
    // ElementNames.SP_PR goes to GroupShapeStubFactory here, while SlideNames.SHAPE_PROPERTIES
    // went to PropertiesStubFactory above; keep the two constants apart when editing either
    // registration.
    register(new GroupShapeStubFactory(ElementNames.GRP_SP_PR));
    register(new GroupShapeStubFactory(ElementNames.SP_PR));
    register(new GroupShapeStubFactory(SlideNames.NV_GRP_SP_PR));
    register(new GroupShapeStubFactory(SlideNames.C_NV_GRP_SP_PR));
    register(new GroupShapeStubFactory(SlideNames.GRP_SP_PR));
    // TableStubFactory is given only TBL and TBL_GRID; TR, TC and the cell property names go to
    // ChartStubFactory further down and GRID_COL to LeafProcessor.
    register(new TableStubFactory(ElementNames.TBL));
    register(new TableStubFactory(ElementNames.TBL_GRID));
    // BlipStubFactory takes BLIP with its source and fill rectangles and the STRETCH and TILE
    // modes, including TILE_RECTANGLE.
    register(new BlipStubFactory(ElementNames.BLIP));
    register(new BlipStubFactory(ElementNames.SOURCE_RECTANGLE));
    register(new BlipStubFactory(ElementNames.FILL_RECTANGLE));
    register(new BlipStubFactory(ElementNames.STRETCH));
    register(new BlipStubFactory(ElementNames.TILE));
    register(new BlipStubFactory(ElementNames.TILE_RECTANGLE));
    // TimingStubFactory takes only TIMING and TN_LST; the time node names are spread over
    // SlideElementStubFactory and AnimationStubFactory below.
    register(new TimingStubFactory(SlideNames.TIMING));
    register(new TimingStubFactory(SlideNames.TN_LST));
    // LineStubFactory takes LINE, the four side lines and the two diagonals, U_LN, the two dash
    // names, DS, both line ends and the three joins ROUND, MITER and BEVEL.
    register(new LineStubFactory(ElementNames.LINE));
    register(new LineStubFactory(ElementNames.LINE_LEFT));
    register(new LineStubFactory(ElementNames.LINE_RIGHT));
    register(new LineStubFactory(ElementNames.LINE_TOP));
    register(new LineStubFactory(ElementNames.LINE_BOTTOM));
    register(new LineStubFactory(ElementNames.LN_TL_TO_BR));
    register(new LineStubFactory(ElementNames.LN_BL_TO_TR));
    register(new LineStubFactory(ElementNames.U_LN));
    register(new LineStubFactory(ElementNames.PRESET_DASH));
    register(new LineStubFactory(ElementNames.CUST_DASH));
    register(new LineStubFactory(ElementNames.DS));
    register(new LineStubFactory(ElementNames.HEAD_END));
    register(new LineStubFactory(ElementNames.TAIL_END));
    register(new LineStubFactory(ElementNames.ROUND));
    register(new LineStubFactory(ElementNames.MITER));
    register(new LineStubFactory(ElementNames.BEVEL));
    // Every gradient name, from GRAD_FILL to FILL_TO_RECTANGLE, goes to GradientStubFactory.
    register(new GradientStubFactory(ElementNames.GRAD_FILL));
    register(new GradientStubFactory(ElementNames.GRADIENT_STOP_LIST));
    register(new GradientStubFactory(ElementNames.GRADIENT_STOP));
    register(new GradientStubFactory(ElementNames.LINEAR_GRADIENT_FILL));
    register(new GradientStubFactory(ElementNames.FILL_TO_RECTANGLE));
    // The eleven BU_ names and PARAGRAPH share ParagraphStubFactory; ExtendedElementRegistry
    // registers BU_CLR_TX and BU_FONT to this factory again after this constructor has run.
    register(new ParagraphStubFactory(ElementNames.BU_CLR_TX));
    register(new ParagraphStubFactory(ElementNames.BU_CLR));
    register(new ParagraphStubFactory(ElementNames.BU_SZ_TX));
    register(new ParagraphStubFactory(ElementNames.BU_SZ_PCT));
    register(new ParagraphStubFactory(ElementNames.BU_SZ_PTS));
    register(new ParagraphStubFactory(ElementNames.BU_FONT_TX));
    register(new ParagraphStubFactory(ElementNames.BU_FONT));
    register(new ParagraphStubFactory(ElementNames.BU_NONE));
    register(new ParagraphStubFactory(ElementNames.BU_AUTO_NUM));
    register(new ParagraphStubFactory(ElementNames.BU_CHAR));
    register(new ParagraphStubFactory(ElementNames.BU_BLIP));
    register(new ParagraphStubFactory(ElementNames.PARAGRAPH));
    // One FontStubFactory for each of LATIN, EA, COMPLEX_SCRIPT_FONT and SYMBOL_FONT.
    register(new FontStubFactory(ElementNames.LATIN));
    register(new FontStubFactory(ElementNames.EA));
    register(new FontStubFactory(ElementNames.COMPLEX_SCRIPT_FONT));
    register(new FontStubFactory(ElementNames.SYMBOL_FONT));
    // ListStyleStubFactory covers the list style, the paragraph and run property names, the
    // spacing and tab names, underline, highlight, RTL and MOUSE_OVER_HYPERLINK.
    register(new ListStyleStubFactory(ElementNames.LIST_STYLE));
    register(new ListStyleStubFactory(ElementNames.DEFAULT_PARAGRAPH_PROPERTIES));
    register(new ListStyleStubFactory(ElementNames.PARAGRAPH_PROPERTIES));
    register(new ListStyleStubFactory(ElementNames.RUN_PROPERTIES));
    register(new ListStyleStubFactory(ElementNames.DEFAULT_TEXT_RUN_PROPERTIES));
    register(new ListStyleStubFactory(ElementNames.END_PARAGRAPH_PROPERTIES));
    register(new ListStyleStubFactory(ElementNames.LINE_SPACING));
    register(new ListStyleStubFactory(ElementNames.SPACE_BEFORE));
    register(new ListStyleStubFactory(ElementNames.SPACE_AFTER));
    register(new ListStyleStubFactory(ElementNames.SPACING_PERCENT));
    register(new ListStyleStubFactory(ElementNames.SPACING_POINTS));
    register(new ListStyleStubFactory(ElementNames.TAB_LIST));
    register(new ListStyleStubFactory(ElementNames.TAB_STOP));
    // DEFAULT_TEXT_STYLE, and NOTES_STYLE further down, are SlideNames constants placed among the
    // ElementNames entries of this factory.
    register(new ListStyleStubFactory(SlideNames.DEFAULT_TEXT_STYLE));
    register(new ListStyleStubFactory(ElementNames.UNDERLINE_TEXT));
    register(new ListStyleStubFactory(ElementNames.U_FILL_TX));
    register(new ListStyleStubFactory(ElementNames.UNDERLINE_FILL));
    register(new ListStyleStubFactory(ElementNames.HIGHLIGHT));
    register(new ListStyleStubFactory(ElementNames.RTL));
    register(new ListStyleStubFactory(ElementNames.MOUSE_OVER_HYPERLINK));
    register(new ListStyleStubFactory(SlideNames.NOTES_STYLE));
    // Alpha names are split: these nine go to AlphaEffectStubFactory, while ALPHA_OFF goes to
    // EffectStubFactory below, so check both when changing alpha handling.
    register(new AlphaEffectStubFactory(ElementNames.ALPHA_BI_LEVEL));
    register(new AlphaEffectStubFactory(ElementNames.ALPHA_CEILING));
    register(new AlphaEffectStubFactory(ElementNames.ALPHA_FLOOR));
    register(new AlphaEffectStubFactory(ElementNames.ALPHA_INV));
    register(new AlphaEffectStubFactory(ElementNames.ALPHA_MOD));
    register(new AlphaEffectStubFactory(ElementNames.ALPHA_MOD_FIX));
    register(new AlphaEffectStubFactory(ElementNames.ALPHA_OUTSET));
    register(new AlphaEffectStubFactory(ElementNames.ALPHA_REPL));
    register(new AlphaEffectStubFactory(ElementNames.ALPHA));
    // ColorStubFactory takes the colour models from SCHEME_CLR to SCRGB_CLR, BG_CLR and FG_CLR,
    // and the transforms from SHADE to RED_OFF; RED, GREEN, BLUE, RED_MOD and GREEN_MOD are given
    // to EffectStubFactory instead.
    register(new ColorStubFactory(ElementNames.SCHEME_CLR));
    register(new ColorStubFactory(ElementNames.SRGB_CLR));
    register(new ColorStubFactory(ElementNames.PRST_CLR));
    register(new ColorStubFactory(ElementNames.HSL_CLR));
    register(new ColorStubFactory(ElementNames.SCRGB_CLR));
    register(new ColorStubFactory(ElementNames.BG_CLR));
    register(new ColorStubFactory(ElementNames.FG_CLR));
    register(new ColorStubFactory(ElementNames.SHADE));
    register(new ColorStubFactory(ElementNames.TINT));
    register(new ColorStubFactory(ElementNames.LUM_MOD));
    register(new ColorStubFactory(ElementNames.LUM_OFF));
    register(new ColorStubFactory(ElementNames.SAT_MOD));
    register(new ColorStubFactory(ElementNames.SAT_OFF));
    register(new ColorStubFactory(ElementNames.SAT));
    register(new ColorStubFactory(ElementNames.HUE));
    register(new ColorStubFactory(ElementNames.HUE_MOD));
    register(new ColorStubFactory(ElementNames.HUE_OFF));
    register(new ColorStubFactory(ElementNames.COMP));
    register(new ColorStubFactory(ElementNames.INV));
    register(new ColorStubFactory(ElementNames.GRAY));
    register(new ColorStubFactory(ElementNames.GAMMA));
    register(new ColorStubFactory(ElementNames.INV_GAMMA));
    register(new ColorStubFactory(ElementNames.RED_OFF));
    // Second registration of ElementNames.SYS_CLR; the first is ExtensionListStubFactory above.
    register(new ColorStubFactory(ElementNames.SYS_CLR));
    // EffectStubFactory takes EFFECT_LST, EFFECT_DAG and each single effect, FILL_OVERLAY,
    // REL_OFF, FILL and EFFECT_STYLE, plus the colour transform names left out of
    // ColorStubFactory.
    register(new EffectStubFactory(ElementNames.EFFECT_LST));
    register(new EffectStubFactory(ElementNames.EFFECT_DAG));
    register(new EffectStubFactory(ElementNames.EFFECT));
    register(new EffectStubFactory(ElementNames.BLUR));
    register(new EffectStubFactory(ElementNames.BLEND));
    register(new EffectStubFactory(ElementNames.CONT));
    register(new EffectStubFactory(ElementNames.BI_LEVEL));
    register(new EffectStubFactory(ElementNames.CLR_CHANGE));
    register(new EffectStubFactory(ElementNames.CLR_FROM));
    register(new EffectStubFactory(ElementNames.CLR_TO));
    register(new EffectStubFactory(ElementNames.CLR_REPL));
    register(new EffectStubFactory(ElementNames.DUOTONE));
    register(new EffectStubFactory(ElementNames.GRAYSCL));
    register(new EffectStubFactory(ElementNames.HSL));
    register(new EffectStubFactory(ElementNames.LUM));
    register(new EffectStubFactory(ElementNames.INNER_SHDW));
    register(new EffectStubFactory(ElementNames.OUTER_SHDW));
    register(new EffectStubFactory(ElementNames.REFLECTION));
    register(new EffectStubFactory(ElementNames.GLOW));
    register(new EffectStubFactory(ElementNames.SOFT_EDGE));
    register(new EffectStubFactory(ElementNames.PRST_SHDW));
    register(new EffectStubFactory(ElementNames.FILL_OVERLAY));
    register(new EffectStubFactory(ElementNames.REL_OFF));
    register(new EffectStubFactory(ElementNames.FILL));
    register(new EffectStubFactory(ElementNames.EFFECT_STYLE));
    register(new EffectStubFactory(ElementNames.ALPHA_OFF));
    register(new EffectStubFactory(ElementNames.RED));
    register(new EffectStubFactory(ElementNames.GREEN));
    register(new EffectStubFactory(ElementNames.BLUE));
    register(new EffectStubFactory(ElementNames.RED_MOD));
    register(new EffectStubFactory(ElementNames.GREEN_MOD));
    
    // SND_AC and ST_SND are SlideNames yet go to EffectStubFactory, whereas SND and END_SND are
    // given to SlideElementStubFactory through registerSecondary.
    register(new EffectStubFactory(SlideNames.SND_AC));
    register(new EffectStubFactory(SlideNames.ST_SND));
    // TransformStubFactory takes OFF, CH_OFF and CH_EXT, the 3D scene and shape names with their
    // parts, and SP_LOCKS, PIC_LOCKS and GRP_SP_LOCKS; CXN_SP_LOCKS and GRAPHIC_FRAME_LOCKS went
    // to PropertiesStubFactory.
    register(new TransformStubFactory(ElementNames.XFRM));
    // XFRM is registered from both ElementNames and SlideNames, so either constant reaches this
    // factory.
    register(new TransformStubFactory(SlideNames.XFRM));
    register(new TransformStubFactory(ElementNames.OFF));
    register(new TransformStubFactory(ElementNames.CH_OFF));
    register(new TransformStubFactory(ElementNames.CH_EXT));
    register(new TransformStubFactory(ElementNames.SCENE_3D));
    register(new TransformStubFactory(ElementNames.SP3D));
    register(new TransformStubFactory(ElementNames.CAMERA));
    register(new TransformStubFactory(ElementNames.LIGHT_RIG));
    register(new TransformStubFactory(ElementNames.BACKDROP));
    register(new TransformStubFactory(ElementNames.ANCHOR));
    register(new TransformStubFactory(ElementNames.NORM));
    register(new TransformStubFactory(ElementNames.UP));
    register(new TransformStubFactory(ElementNames.ROT));
    register(new TransformStubFactory(ElementNames.BEVEL_T));
    register(new TransformStubFactory(ElementNames.BEVEL_B));
    register(new TransformStubFactory(ElementNames.EXTRUSION_CLR));
    register(new TransformStubFactory(ElementNames.CONTOUR_CLR));
    register(new TransformStubFactory(ElementNames.FLAT_TEXT));
    register(new TransformStubFactory(ElementNames.SP_LOCKS));
    register(new TransformStubFactory(ElementNames.PIC_LOCKS));
    register(new TransformStubFactory(ElementNames.GRP_SP_LOCKS));
    
    // Each LVLnP_PR name is paired with n minus one: LVL1P_PR gets 0 and LVL9P_PR gets 8, so the
    // nine names take indices 0 to 8 in order.
    register(new IndexedStubFactory(
      ElementNames.LVL1P_PR, 
      0));
    register(new IndexedStubFactory(
      ElementNames.LVL2P_PR, 
      1));
    register(new IndexedStubFactory(
      ElementNames.LVL3P_PR, 
      2));
    register(new IndexedStubFactory(
      ElementNames.LVL4P_PR, 
      3));
    register(new IndexedStubFactory(
      ElementNames.LVL5P_PR, 
      4));
    register(new IndexedStubFactory(
      ElementNames.LVL6P_PR, 
      5));
    register(new IndexedStubFactory(
      ElementNames.LVL7P_PR, 
      6));
    register(new IndexedStubFactory(
      ElementNames.LVL8P_PR, 
      7));
    register(new IndexedStubFactory(
      ElementNames.LVL9P_PR, 
      8));
    
    // TextRunStubFactory is built without a name, as are FieldStubFactory, LineBreakStubFactory,
    // NotesStubFactory, LayoutStubFactory, MasterStubFactory and one TextBodyStubFactory below.
    register(new TextRunStubFactory());
    // FillStubFactory takes SOLID_FILL, NO_FILL, GRP_FILL and PATTERN_FILL; gradient and blip
    // fills were given to their own factories above.
    register(new FillStubFactory(ElementNames.SOLID_FILL));
    register(new FillStubFactory(ElementNames.NO_FILL));
    register(new FillStubFactory(ElementNames.GRP_FILL));
    register(new FillStubFactory(ElementNames.PATTERN_FILL));
    // StyleStubFactory takes the four _REF names, TBL_BG, TABLE_STYLE and OBJECT_DEFAULTS.
    register(new StyleStubFactory(ElementNames.FILL_REF));
    register(new StyleStubFactory(ElementNames.LN_REF));
    register(new StyleStubFactory(ElementNames.FONT_REF));
    register(new StyleStubFactory(ElementNames.EFFECT_REF));
    register(new StyleStubFactory(ElementNames.TBL_BG));
    register(new StyleStubFactory(ElementNames.TABLE_STYLE));
    register(new StyleStubFactory(ElementNames.OBJECT_DEFAULTS));
    // ThemeStubFactory takes THEME, THEME_ELEMENTS and FMT_SCHEME; the colour scheme, style lists
    // and font scheme are added by BaseElementRegistry.
    register(new ThemeStubFactory(ElementNames.THEME));
    register(new ThemeStubFactory(ElementNames.THEME_ELEMENTS));
    register(new ThemeStubFactory(ElementNames.FMT_SCHEME));
    // TextBodyStubFactory is registered twice, once without a name and once for TX_BODY;
    // ExtendedElementRegistry adds another nameless one after this constructor.
    register(new TextBodyStubFactory());
    register(new TextBodyStubFactory(ElementNames.TX_BODY));
    // HLINK_CLICK has its own factory; HLINK_HOVER and MOUSE_OVER_HYPERLINK were given to
    // PropertiesStubFactory and ListStyleStubFactory above.
    register(new HyperlinkStubFactory(ElementNames.HLINK_CLICK));
    // BG and BG_PR go to different factories, CommonSlideStubFactory and CommentStubFactory.
    register(new CommonSlideStubFactory(SlideNames.BG));
    register(new CommentStubFactory(SlideNames.BG_PR));
    
    // SlideElementStubFactory takes TRANSITION and each transition kind from BLINDS to ZOOM.
    register(new SlideElementStubFactory(SlideNames.TRANSITION));
    register(new SlideElementStubFactory(SlideNames.BLINDS));
    register(new SlideElementStubFactory(SlideNames.CHECKER));
    register(new SlideElementStubFactory(SlideNames.CIRCLE));
    register(new SlideElementStubFactory(SlideNames.COMB));
    register(new SlideElementStubFactory(SlideNames.COVER));
    register(new SlideElementStubFactory(SlideNames.CUT));
    register(new SlideElementStubFactory(SlideNames.DIAMOND));
    register(new SlideElementStubFactory(SlideNames.DISSOLVE));
    register(new SlideElementStubFactory(SlideNames.FADE));
    register(new SlideElementStubFactory(SlideNames.NEWSFLASH));
    register(new SlideElementStubFactory(SlideNames.PLUS));
    register(new SlideElementStubFactory(SlideNames.PULL));
    register(new SlideElementStubFactory(SlideNames.PUSH));
    register(new SlideElementStubFactory(SlideNames.RANDOM));
    
    register(new SlideElementStubFactory(SlideNames.RANDOM_BAR));
    register(new SlideElementStubFactory(SlideNames.SPLIT));
    register(new SlideElementStubFactory(SlideNames.STRIPS));
    register(new SlideElementStubFactory(SlideNames.WEDGE));
    register(new SlideElementStubFactory(SlideNames.WHEEL));
    register(new SlideElementStubFactory(SlideNames.WIPE));
    register(new SlideElementStubFactory(SlideNames.ZOOM));
    
    // The same factory takes the animation behaviour names, the value and target names, the build
    // list entries and the condition names COND and RTN.
    register(new SlideElementStubFactory(SlideNames.ANIM));
    register(new SlideElementStubFactory(SlideNames.ANIM_CLR));
    register(new SlideElementStubFactory(SlideNames.ANIM_EFFECT));
    register(new SlideElementStubFactory(SlideNames.ANIM_MOTION));
    register(new SlideElementStubFactory(SlideNames.ANIM_ROT));
    register(new SlideElementStubFactory(SlideNames.ANIM_SCALE));
    register(new SlideElementStubFactory(SlideNames.SET));
    register(new SlideElementStubFactory(SlideNames.C_BHVR));
    register(new SlideElementStubFactory(SlideNames.CLR_VAL));
    register(new SlideElementStubFactory(SlideNames.ITERATE));
    register(new SlideElementStubFactory(SlideNames.C_MEDIA_NODE));
    register(new SlideElementStubFactory(SlideNames.VIDEO));
    register(new SlideElementStubFactory(SlideNames.BLD_LST));
    register(new SlideElementStubFactory(SlideNames.TO));
    register(new SlideElementStubFactory(SlideNames.VALUE));
    register(new SlideElementStubFactory(SlideNames.CHAR_RANGE));
    register(new SlideElementStubFactory(SlideNames.TAV));
    register(new SlideElementStubFactory(SlideNames.TAV_LST));
    register(new SlideElementStubFactory(SlideNames.ATTR_NAME_LST));
    register(new SlideElementStubFactory(SlideNames.ATTR_NAME));
    register(new SlideElementStubFactory(SlideNames.TGT_EL));
    register(new SlideElementStubFactory(SlideNames.SP_TGT));
    register(new SlideElementStubFactory(SlideNames.TX_EL));
    register(new SlideElementStubFactory(SlideNames.P_RG));
    register(new SlideElementStubFactory(SlideNames.BY));
    register(new SlideElementStubFactory(SlideNames.FROM));
    register(new SlideElementStubFactory(SlideNames.RGB));
    register(new SlideElementStubFactory(SlideNames.HSL));
    register(new SlideElementStubFactory(SlideNames.BLD_P));
    register(new SlideElementStubFactory(SlideNames.BLD_GRAPHIC));
    register(new SlideElementStubFactory(SlideNames.BLD_DGM));
    register(new SlideElementStubFactory(SlideNames.BLD_OLE_CHART));
    register(new SlideElementStubFactory(SlideNames.PREV_COND_LST));
    register(new SlideElementStubFactory(SlideNames.NEXT_COND_LST));
    register(new SlideElementStubFactory(SlideNames.COND));
    register(new SlideElementStubFactory(SlideNames.RTN));
    
    // From TN to BLD_SUB the twenty-one names use registerSecondary rather than register;
    // PROGRESS, right after them, uses register again.
    registerSecondary(new SlideElementStubFactory(SlideNames.TN));
    registerSecondary(new SlideElementStubFactory(SlideNames.SUB_TN_LST));
    registerSecondary(new SlideElementStubFactory(SlideNames.EXCL));
    registerSecondary(new SlideElementStubFactory(SlideNames.AUDIO));
    registerSecondary(new SlideElementStubFactory(SlideNames.CMD));
    registerSecondary(new SlideElementStubFactory(SlideNames.BOOL_VAL));
    registerSecondary(new SlideElementStubFactory(SlideNames.INT_VAL));
    registerSecondary(new SlideElementStubFactory(SlideNames.FLT_VAL));
    registerSecondary(new SlideElementStubFactory(SlideNames.STR_VAL));
    registerSecondary(new SlideElementStubFactory(SlideNames.R_CTR));
    registerSecondary(new SlideElementStubFactory(SlideNames.SND_TGT));
    registerSecondary(new SlideElementStubFactory(SlideNames.INK_TGT));
    registerSecondary(new SlideElementStubFactory(SlideNames.TM_ABS));
    registerSecondary(new SlideElementStubFactory(SlideNames.TM_PCT));
    registerSecondary(new SlideElementStubFactory(SlideNames.END_SYNC));
    registerSecondary(new SlideElementStubFactory(SlideNames.SND));
    registerSecondary(new SlideElementStubFactory(SlideNames.END_SND));
    registerSecondary(new SlideElementStubFactory(SlideNames.OLE_CHART_EL));
    registerSecondary(new SlideElementStubFactory(SlideNames.GRAPHIC_EL));
    registerSecondary(new SlideElementStubFactory(SlideNames.SLD_TGT));
    registerSecondary(new SlideElementStubFactory(SlideNames.BLD_SUB));
    register(new SlideElementStubFactory(SlideNames.PROGRESS));
    
    // One AlternateContentHandler per compatibility name; its createObject picks AlternateContent,
    // Choice or Fallback from the parser's local name.
    register(new AlternateContentHandler(CompatibilityNames.ALTERNATE_CONTENT));
    register(new AlternateContentHandler(CompatibilityNames.CHOICE));
    register(new AlternateContentHandler(CompatibilityNames.FALLBACK));
    // ChartStubFactory takes TBL_PR, TR, TC and the TC_ names; ExtendedElementRegistry gives it
    // the table style list and its parts as well.
    register(new ChartStubFactory(ElementNames.TBL_PR));
    register(new ChartStubFactory(ElementNames.TC));
    register(new ChartStubFactory(ElementNames.TC_PR));
    register(new ChartStubFactory(ElementNames.TR));
    register(new ChartStubFactory(ElementNames.TC_BDR));
    register(new ChartStubFactory(ElementNames.TC_STYLE));
    register(new ChartStubFactory(ElementNames.TC_TX_STYLE));
    // LeafProcessor, which AlternateContentHandler extends, takes TEXT, GRID_COL and
    // TABLE_STYLE_ID.
    register(new LeafProcessor(ElementNames.TEXT));
    register(new LeafProcessor(ElementNames.GRID_COL));
    register(new LeafProcessor(ElementNames.TABLE_STYLE_ID));
    register(new FieldStubFactory());
    register(new LineBreakStubFactory());
    // SlideStubFactory takes SLIDE_NOTES, SLIDE, SLIDE_LAYOUT and SLIDE_MASTER, then CSLD,
    // HEADER_FOOTER, the text style names and the layout ID list.
    register(new SlideStubFactory(SlideNames.SLIDE_NOTES));
    register(new SlideStubFactory(SlideNames.SLIDE));
    register(new SlideStubFactory(SlideNames.SLIDE_LAYOUT));
    register(new SlideStubFactory(SlideNames.SLIDE_MASTER));
    
    register(new SlideStubFactory(SlideNames.CSLD));
    // CLR_MAP and the two override constants, OVERRIDE_COLOR_MAPPING from ElementNames and
    // COLOR_MAP_OVERRIDE from SlideNames, share this factory.
    register(new SlideStubFactory(SlideNames.CLR_MAP));
    register(new SlideStubFactory(ElementNames.OVERRIDE_COLOR_MAPPING));
    register(new SlideStubFactory(SlideNames.COLOR_MAP_OVERRIDE));
    register(new SlideStubFactory(SlideNames.HEADER_FOOTER));
    
    register(new SlideStubFactory(SlideNames.TX_STYLES));
    register(new SlideStubFactory(SlideNames.TITLE_STYLE));
    register(new SlideStubFactory(SlideNames.BODY_STYLE));
    register(new SlideStubFactory(SlideNames.OTHER_STYLE));
    register(new SlideStubFactory(SlideNames.SLIDE_LAYOUT_LST));
    register(new SlideStubFactory(SlideNames.SLIDE_LAYOUT_ID));
    register(new NotesStubFactory());
    register(new LayoutStubFactory());
    // PlaceholderStubFactory takes PH together with the notes and handout master ID list names.
    register(new PlaceholderStubFactory(SlideNames.PH));
    register(new PlaceholderStubFactory(SlideNames.NOTES_MASTER_ID_LST));
    register(new PlaceholderStubFactory(SlideNames.NOTES_MASTER_ID));
    register(new PlaceholderStubFactory(SlideNames.HANDOUT_MASTER_ID_LST));
    register(new MasterStubFactory());
    // PRESENTATION and VIEW_PR share PresentationStubFactory; GUIDE_LST and GUIDE share
    // GuideStubFactory.
    register(new PresentationStubFactory(SlideNames.PRESENTATION));
    register(new PresentationStubFactory(SlideNames.VIEW_PR));
    register(new GuideStubFactory(SlideNames.GUIDE_LST));
    register(new GuideStubFactory(SlideNames.GUIDE));
    // AnimationStubFactory takes PAR, SEQ, C_TN, CHILD_TN_LST and the start and end condition
    // lists; the other timing names were given to SlideElementStubFactory above.
    register(new AnimationStubFactory(SlideNames.PAR));
    register(new AnimationStubFactory(SlideNames.SEQ));
    register(new AnimationStubFactory(SlideNames.C_TN));
    register(new AnimationStubFactory(SlideNames.CHILD_TN_LST));
    register(new AnimationStubFactory(SlideNames.ST_COND_LST));
    register(new AnimationStubFactory(SlideNames.END_COND_LST));
    // REL_IDS is the only DiagramNames entry in this registry.
    register(new DiagramStubFactory(DiagramNames.REL_IDS));
  }
  
  /**
   * The declared type is ElementRegistry; the subclasses' static methods of the same name hide
   * this one rather than override it.
   */
  public static ElementRegistry getInstance()
  {
    // Built on the first call; every later call returns that same object.
    if (instance == null) {
      instance = new ElementRegistry();
    }
    return instance;
  }
}
