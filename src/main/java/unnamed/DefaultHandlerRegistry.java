/*
 * Provides element handlers from a shared registry whose constructor adds a root handler and four
 * property handlers through registerSecondary. Any lookup the inherited createHandler leaves
 * unanswered gets the one DefaultElementHandler held by the instance.
 */
package unnamed;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public final class DefaultHandlerRegistry
  extends HandlerRegistry
{
  private static DefaultHandlerRegistry instance;
  private final ElementHandler defaultHandler = new DefaultElementHandler();
  
  public DefaultHandlerRegistry()
  {
    registerSecondary(new RootElementHandler());
    registerSecondary(new PropertyElementHandler(PropertyNames.SHAPE_LAYOUT));
    registerSecondary(new PropertyElementHandler(PropertyNames.ID_MAP));
    registerSecondary(new PropertyElementHandler(PropertyNames.SHAPE_TYPE));
    registerSecondary(new PropertyElementHandler(PropertyNames.GROUP));
  }
  
  public static DefaultHandlerRegistry getInstance()
  {
    if (instance == null) {
      instance = new DefaultHandlerRegistry();
    }
    return instance;
  }
  
  @Override
  protected final ElementHandler createHandler(XmlPullParser parser, XPOIStubObject stubObject)
  {
    ElementHandler handler = super.createHandler(parser, stubObject);
    // The default is a final field set at construction, so this method never returns null.
    return (handler == null) ? defaultHandler : handler;
  }
}
