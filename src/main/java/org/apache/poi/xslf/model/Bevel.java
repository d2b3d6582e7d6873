/*
 * Stands for a bevel element without keeping any of its content: attributes and children are
 * dropped, and both come back null. Only the no-argument constructor exists, so it is always built
 * under the BEVEL name.
 */
package org.apache.poi.xslf.model;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;

import unnamed.ElementNames;

/**
 * Class that serves to parse the &lt;a:bevel&gt; objects.
 * 
 */
public class Bevel extends XSLFFullRoundtripContainer
{

  public Bevel()
  {
    super(ElementNames.BEVEL);
  }

  @Override
  protected final void addParsedAttribute(String name, String value, String prefix)
  {
  }

  @Override
  public final Hashtable<String, String> getAttributes()
  {
    return null;
  }

  @Override
  public final List<XPOIStubObject> getChildren2()
  {
    return null;
  }

  @Override
  protected final void addChild2(XPOIStubObject child)
  {
  }

}
