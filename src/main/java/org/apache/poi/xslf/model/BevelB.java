package org.apache.poi.xslf.model;

import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

/**
 * Class that serves to parse the &lt;a:bevelB&gt; objects.
 * 
 */
public class BevelB extends BevelAbstract
{

  public BevelB(XmlPullParser par)
  {
    super(par);
  }

  public BevelB()
  {
    super(ElementNames.BEVEL_B);
  }

}
