/*
 * Wraps the inherited handler lookup so that a null result becomes this instance's one
 * FallbackElementHandler; createHandler is final, so subclasses cannot change it.
 */
package unnamed;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class FallbackHandlerSource
  extends HandlerRegistry
{
  private final ElementHandler fallbackHandler = new FallbackElementHandler();
  
  @Override
  protected final ElementHandler createHandler(XmlPullParser parser, XPOIStubObject stubObject)
  {
    ElementHandler handler = super.createHandler(parser, stubObject);
    return (handler == null) ? this.fallbackHandler : handler;
  }
}
