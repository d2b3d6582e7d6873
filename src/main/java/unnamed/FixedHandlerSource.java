/*
 * Returns the same FixedElementHandler for every element, ignoring the parser and the parent
 * object.
 */
package unnamed;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public final class FixedHandlerSource
  extends HandlerRegistry
{
  private final FixedElementHandler handler = new FixedElementHandler();
  
  @Override
  public final ElementHandler createHandler(XmlPullParser parser, XPOIStubObject stubObject)
  {
    return this.handler;
  }
}
