package org.apache.poi.xslf.model;

import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

/**
 * Class that serves to parse the &lt;a:bevelT&gt; objects.
 * 
 */
public class BevelT extends BevelAbstract
{

  public BevelT(XmlPullParser par)
  {
    super(par);
  }

  public BevelT()
  {
    super(ElementNames.BEVEL_T);
  }

}
